package cn.net.evvotor.iframework.ui;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * json数据基类
 */

public abstract class JsonData {
    /**
     * 数据
     */
    protected HashMap<String,Object>data;
    /**
     * 构造方法
     */
    public JsonData()
    {
        data=new HashMap<>();
    }

    public abstract String getKey();
    /**
     * 获取传递参数
     * @return 。。
     */
    public String toJson()
    {
        Gson gson=new Gson();
        return gson.toJson(data);
    }

    /**
     * 添加值
     * @param key key
     * @param value 某个类型
     */
    public void addValue(String key,Object value)
    {
        data.put(key,value);
    }

    /**
     * 添加对象
     * @param object 某个类型对象
     */
    public void addObject(Object object)
    {
        if(object!=null) {
            Gson gson = new Gson();
            // The object is turned into JSON and parsed back into a map, so its fields merge as
            // top-level keys. Parsed into Object, JSON numbers come back as Double.
            add(gson.toJson(object));
        }
    }
    /**
     * 同add ，{@link JsonData#addObject(Object)}
     * @param value json字符串
     */
    public void add(String value)
    {
        try {
            Gson gson = new Gson();
            // Malformed JSON is logged and ignored. A null or empty string gives a null map and
            // adds nothing.
            Map<String, Object> map = gson.fromJson(value,new TypeToken<Map<String, Object>>(){}.getType());
            // Incoming keys overwrite existing ones.
            if (map != null)
                data.putAll(map);
        }
        catch (JsonSyntaxException ex)
        {
            Log.d("iframework",ex.toString());
        }
    }

    /**
     * 添加json数据
     * @param jsonData 某个值 {@link JsonData}
     */
    public void add(JsonData jsonData)
    {
        // A shallow merge in which the argument's values win. jsonData must not be null.
        data.putAll(jsonData.data);
    }

    /**
     * 添加数据至参数
     * @param value 参数 json 字符串
     * @return 合并后的json字符串
     */
    public String addTo(String value)
    {
        Map<String, Object> map=null;
        try {
            Gson gson = new Gson();
            map = gson.fromJson(value,new TypeToken<Map<String, Object>>(){}.getType());
            // This object's data wins over the string's keys. For example, {"a":1,"b":2} merged
            // with data {"b":3} gives {"a":1.0,"b":3}.
            if (map != null)
                map.putAll(data);
        }
        catch (JsonSyntaxException ex)
        {
            Log.d("iframework",ex.toString());
        }
        // Input that cannot be parsed, or is null, yields just this object's data.
        if(map==null)return toJson();
        Gson gson = new Gson();
        return gson.toJson(map);
    }

    /**
     * 判断key是否在keys中
     * @param key key
     * @param keys 键数组
     * @return 是否存在
     */
    public static boolean keyIn(String key,String[] keys){
        // key must be non-null whenever keys is non-empty.
        if(keys.length==0)return false;
        for(String k:keys)
        {
            if(key.equals(k))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取对应的string值，如果没有则使用默认值
     * @param valueKey 对应key
     * @param defaultValue 对应值
     * @return 对应的值，可能为空
     */
    public String getStringValue(String valueKey,String defaultValue)
    {
        Object object=data.get(valueKey);
        // No conversion is done. A value of any other type, such as a number, returns
        // defaultValue.
        if(object==null||(!(object instanceof String)))
        {
            return defaultValue;
        }
        return (String)object;
    }

    /**
     * 获取对应的bool值，如果没有则使用默认值
     * @param valueKey 对应key
     * @param defaultValue 对应值
     * @return 。。
     */
    public boolean getBoolValue(String valueKey,boolean defaultValue)
    {
        Object object=data.get(valueKey);
        // A "true" string is not a Boolean, so it returns defaultValue.
        if(object==null||(!(object instanceof Boolean)))
        {
            return defaultValue;
        }
        return (Boolean) object;
    }

    /**
     * 设置数据
     * @param key key
     * @param value value
     */
    public void setStringValue(String key,String value)
    {
        data.put(key,value);
    }

    /**
     * 删除数据
     * @param key key
     */
    public void removeValue(String key)
    {
        data.remove(key);
    }
}
