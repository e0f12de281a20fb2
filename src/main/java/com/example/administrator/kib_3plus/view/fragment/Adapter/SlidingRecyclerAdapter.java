/*
 * Shows chores as swipeable list rows, each a SlidingButtonView that reveals a delete button.
 * onBindViewHolder sets the chore name, widens the content area to the display width, and matches
 * the chore against the ChoresL28TDB records by chores id to show a selected icon, a gold count
 * and a weekday summary built by getDateString. Row taps and delete taps go to the
 * IonSlidingViewClickListener with the holder's current layout position. The adapter remembers one
 * open menu in mMenu, and a tap or touch on a row while it is set closes that menu instead of
 * passing the tap on.
 */
package com.example.administrator.kib_3plus.view.fragment.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.selnorex.db.mode.ChoresL28TDB;
import cn.threeplus.selnorex.pedometer.R;

import com.example.administrator.kib_3plus.Utils.LogUtils;
import com.example.administrator.kib_3plus.Utils.Logger;
import com.example.administrator.kib_3plus.mode.ChoresListMode;
import com.example.administrator.kib_3plus.ui.SlidingButtonView;

import java.util.ArrayList;
import java.util.List;

public class SlidingRecyclerAdapter extends RecyclerView.Adapter<SlidingRecyclerAdapter.MyViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private static String TAG = "SlidingRecyclerAdapter";
    private Context mContext;
    private IonSlidingViewClickListener mIDeleteBtnClickListener;
    private List<ChoresListMode> mDatas = new ArrayList<>();
    /**
     * Row whose delete menu is open, or null. onMenuIsOpen sets it and closeMenu clears it, so
     * menuIsOpen only checks it against null.
     */
    private SlidingButtonView mMenu = null;
    /**
     * Records matched to rows by chores id on each bind. Null or empty hides every row's date and
     * gold area. Only the constructor sets this list; updateData leaves it unchanged.
     */
    List<ChoresL28TDB> mChoresL28TDBs;

    public SlidingRecyclerAdapter(Context mContext, IonSlidingViewClickListener mIDeleteBtnClickListener, List<ChoresListMode> mDatas, List<ChoresL28TDB> mChoresL28TDBs) {
        this.mContext = mContext;
        this.mIDeleteBtnClickListener = mIDeleteBtnClickListener;
        this.mDatas = mDatas;
        this.mChoresL28TDBs = mChoresL28TDBs;
    }

    /**
     * Swaps only the chores list reference and rebinds every row. Matching still uses the records
     * given to the constructor.
     */
    public void updateData(List<ChoresListMode> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.c_r_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        LogUtils.i(TAG, "position" + position);
        final ChoresListMode chores = mDatas.get(position);
        holder.textView.setText(chores.getName());


        // The width is read from the default display on every bind and assigned to the content
        // area's layout params.
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        holder.layout_content.getLayoutParams().width = width;
        holder.item_contemt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有删除菜单打开
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                } else {
                    // The position is read at click time rather than taken from the bind argument,
                    // so it follows the row if items have moved since binding.
                    int n = holder.getLayoutPosition();
                    mIDeleteBtnClickListener.onItemClick(v, n);
                }
            }
        });
        holder.btn_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int n = holder.getLayoutPosition();
                mIDeleteBtnClickListener.onDeleteBtnCilck(v, n);
            }
        });
        // Holders are recycled, so both icons go back to the unselected state before matching.
        // Otherwise a row could keep a previous chore's selection.
        holder.c_r_item_text_iv.setVisibility(View.VISIBLE);
        holder.c_r_item_text_iv_select.setVisibility(View.GONE);
        if (mChoresL28TDBs != null && mChoresL28TDBs.size() > 0) {
            LogUtils.i(TAG, "mChoresL28TDBs.size" + mChoresL28TDBs.size());
            holder.c_r_item_date_ll.setVisibility(View.GONE);
            // The loop scans every record without breaking. If several records share a chores id,
            // the last one's gold and date are shown, and any selected match shows the select
            // icon.
            for (ChoresL28TDB mChoresL28TDB : mChoresL28TDBs) {
                if (mChoresL28TDB.getChoresId() == chores.getChoresId()) {
                    LogUtils.i(TAG, "111111111111111111111111111" + mChoresL28TDB.toString());

                    if (mChoresL28TDB.isSelect()) {
                        Logger.d("Chores界面重构", "显示选中按钮");
                        //设置item左边icon的显示和隐藏状态
                        holder.c_r_item_text_iv.setVisibility(View.GONE);//设置普通icon隐藏
                        holder.c_r_item_text_iv_select.setVisibility(View.VISIBLE);
                    }

                    holder.c_r_item_date_ll.setVisibility(View.VISIBLE);
                    holder.c_r_item_gold_tv.setText(" x" + mChoresL28TDB.getGold());
                    holder.c_r_item_date_tv.setText(getDateString(mChoresL28TDB.getDate()));
                }
            }
        } else {
            holder.c_r_item_date_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Reads a seven-character flag string where index 0 is Monday and index 6 is Sunday. Null,
     * empty or "0000000" gives "", and "1111111" gives "Daily". Any other value gives "Weekly:"
     * followed by the set days, listed from Sunday back to Monday. For example, "1000011" gives
     * "Weekly: Sun Sat Mon". A value shorter than seven characters after trimming throws
     * StringIndexOutOfBoundsException.
     */
    private String getDateString(String fw) {
        StringBuffer sb = new StringBuffer();
        if (fw == null || fw.equals("") || fw.equals("0000000")) {
            return sb.append("").toString();
        }
        if (fw.equals("1111111")) {
            return sb.append("Daily").toString();
        }
        sb.append("Weekly:");
        String weeks1 = fw.trim().substring(0, 1);
        String weeks2 = fw.trim().substring(1, 2);
        String weeks3 = fw.trim().substring(2, 3);
        String weeks4 = fw.trim().substring(3, 4);
        String weeks5 = fw.trim().substring(4, 5);
        String weeks6 = fw.trim().substring(5, 6);
        String weeks7 = fw.trim().substring(6, 7);
        LogUtils.i("", "weeks1=" + weeks1);
        LogUtils.i("", "weeks2=" + weeks2);
        LogUtils.i("", "weeks3=" + weeks3);
        LogUtils.i("", "weeks4=" + weeks4);
        LogUtils.i("", "weeks5=" + weeks5);
        LogUtils.i("", "weeks6=" + weeks6);
        LogUtils.i("", "weeks7=" + weeks7);
        if (weeks7.equals("1")) {
            sb.append(" Sun");
        }
        if (weeks6.equals("1")) {
            sb.append(" Sat");
        }
        if (weeks5.equals("1")) {
            sb.append(" Fri");
        }
        if (weeks4.equals("1")) {
            sb.append(" Thu");
        }
        if (weeks3.equals("1")) {
            sb.append(" Wed");
        }
        if (weeks2.equals("1")) {
            sb.append(" Tue");
        }
        if (weeks1.equals("1")) {
            sb.append(" Mon");
        }
        return sb.toString();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * Looks up the row's child views once per inflated item. The constructor casts the root view
     * to SlidingButtonView, so the item layout's root must be one, and it registers this adapter
     * as that view's sliding listener.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView btn_Delete;
        public ImageView c_r_item_text_iv;
        public ImageView c_r_item_text_iv_select;
        private LinearLayout item_contemt;
        public LinearLayout c_r_item_date_ll;
        public TextView c_r_item_date_tv;
        public TextView c_r_item_gold_tv;


        public ViewGroup layout_content;


        public MyViewHolder(View view) {
            super(view);
            btn_Delete = (ImageView) view.findViewById(R.id.c_r_item_delete_iv);
            c_r_item_text_iv = (ImageView) view.findViewById(R.id.c_r_item_text_iv);
            c_r_item_text_iv_select = (ImageView) view.findViewById(R.id.c_r_item_text_iv_select);
            textView = (TextView) view.findViewById(R.id.c_r_item_text_tv);
            c_r_item_gold_tv = (TextView) view.findViewById(R.id.c_r_item_gold_tv);
            c_r_item_date_tv = (TextView) view.findViewById(R.id.c_r_item_date_tv);

            c_r_item_date_ll = (LinearLayout) view.findViewById(R.id.c_r_item_data_ll);
            item_contemt = (LinearLayout) view.findViewById(R.id.item_contemt);
            layout_content = (ViewGroup) view.findViewById(R.id.layout_content);

            ((SlidingButtonView) view).setSlidingButtonListener(SlidingRecyclerAdapter.this);

        }
    }


    /**
     * 删除菜单打开信息接收
     */
    @Override
    public void onMenuIsOpen(View view) {
        Logger.d("Chores界面重构", "删除菜单打开信息接收");
        // Called by a row when its delete menu opens. The adapter keeps that row so the menu can
        // be closed later.
        mMenu = (SlidingButtonView) view;
    }

    /**
     * 滑动或者点击了Item监听
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // A touch on a different row closes the open menu. Touching the row whose menu is already
        // open leaves it as it is.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                Logger.d("Chores界面重构", "滑动或者点击了Item监听");
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        Logger.d("Chores界面重构", "关闭菜单");
        // Uses mMenu without a null check. Both callers in this class check menuIsOpen first.
        mMenu.closeMenu();
        mMenu = null;
    }


    /**
     * 删除item 菜单是否打开
     */
    public Boolean menuIsOpen() {
        // True whenever a row has reported opening and closeMenu has not run since.
        if (mMenu != null) {
            Logger.d("Chores界面重构", "判断是否有菜单打开");
            return true;
        }
        return false;
    }


    /**
     * Implemented by the host screen. Both callbacks get the row's layout position at the moment
     * of the click.
     */
    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteBtnCilck(View view, int position);
    }

    /**
     * Only sends the removal notice. The caller must already have removed the item from the list
     * this adapter holds, or the item count and the animation will not match.
     */
    public void removeData(int position) {
        notifyItemRemoved(position);
    }

}
