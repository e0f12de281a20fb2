package cn.selnorex.server.mode.Leard;

/**
 * 待处理的好友请求（memberId 为这条好友关系的 ID，ddId、iconUrl、userName 为发出邀请的人）
 */
public class FriendInfoModel extends LeardPendingModel {
}
