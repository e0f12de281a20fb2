/*
 * Wraps Gson in an enum singleton so INSTANCE holds one shared Gson for converting objects to JSON
 * and back. Every conversion goes through New Relic's GsonInstrumentation fromJson and toJson,
 * which take the Gson instance as their first argument. stringToObject and objectToString use the
 * shared instance, while the two generic parsers build a new Gson on each call.
 */
package com.example.administrator.kib_3plus.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 单例模式（枚举）
 */
@Instrumented
public enum GsonUtils {
    /**
     * The only constant; its constructor runs once, when the enum class is initialized.
     */
    INSTANCE;
    private Gson mGson;

    /**
     * .私有化构造方法(创建;获取)GSON 的实例对象
     */
    private GsonUtils() {
        mGson = new Gson();
    }

    //解析的方法:String 到 Object
    public Object stringToObject(String data, Class clazz) {
        Object result = GsonInstrumentation.fromJson(mGson, data, clazz);//使用mGson 解析
        return result;
    }

    //Object 转成 String
    public <T> String objectToString(T data) {
        String result = GsonInstrumentation.toJson(mGson, data);//使用mGson 解析
        return result;
    }

    //将Json数据解析成相应的映射对象
    public <T> List<T> stringToList(String jsonData, Class<T> type) {
        LogUtils.i("stringToList=" + jsonData);
        Gson gson = new Gson();
        List<T> list = new ArrayList<>();
        JsonParser parser = new JsonParser();
        // The input must be a JSON array at top level; getAsJsonArray throws IllegalStateException
        // otherwise, and nothing here catches it.
        JsonArray Jarray = parser.parse(jsonData).getAsJsonArray();

        // Each element is converted on its own with the given type, so an array of two objects
        // gives a two-element list in input order.
        for (JsonElement element : Jarray) {
            //使用GSON，直接转成Bean对象
            T mList = GsonInstrumentation.fromJson(gson, element, type);
            list.add(mList);
        }
        return list;
    }

    //将Json数据解析成相应的映射对象
    public <T> T stringToClss(String jsonData, Class<T> type) {
        // Logs under the same stringToList label that the list parser uses.
        LogUtils.i("stringToList=" + jsonData);
        Gson gson = new Gson();
        T mT = GsonInstrumentation.fromJson(gson, jsonData, type);

        return mT;
    }
}
