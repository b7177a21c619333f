/*
 * Static helpers that start an activity from its class, optionally copying a HashMap's entries
 * into intent extras, and two dispatchers that route home-screen items by numeric type. Types 1 to
 * 5 open a detail screen with the id as an extra; types 6 and 7 instead post a
 * RangerEvent.MainActivity event on the shared EventBus. All helpers are static, so the singleton
 * from getInstance() carries no state.
 */
package com.calraro.holistichealth.uilts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calraro.holistichealth.ui.health.activity.HospitalLsitActivity;
import com.calraro.holistichealth.ui.home.activity.AssistantActivity;
import com.calraro.holistichealth.ui.home.activity.ExcelActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JumpActivityUilts {
    /**
     * 懒汉式单例创建方式
     */
    private static JumpActivityUilts mInstance;

    private JumpActivityUilts() {
    }

    /**
     * synchronized so two first calls at once still create a single instance.
     */
    public synchronized static JumpActivityUilts getInstance() {
        if (mInstance == null) {
            mInstance = new JumpActivityUilts();
        }
        return mInstance;
    }


    public static void JumpActivity(Activity activity, Class c) {
        Intent intent = new Intent(activity, c);
        activity.startActivity(intent);
    }

    /**
     * No intent flags are added, so the given Context must be able to start an activity on its
     * own.
     */
    public static void JumpActivity(Context activity, Class c) {
        Intent intent = new Intent(activity, c);
        activity.startActivity(intent);
    }

    public static void startActivityForResult(Activity activity, Class c, int code) {
        Intent intent = new Intent(activity, c);
        activity.startActivityForResult(intent, code);
    }

    /**
     * Every value is cast to Serializable, so a value whose class is not Serializable throws
     * ClassCastException before anything starts.
     */
    public static void startActivityForResult(Activity activity, Class c, int code, HashMap<String, Object> h) {
        Intent intent = new Intent(activity, c);
        Iterator<String> iterator = h.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            intent.putExtra(next, (Serializable) h.get(next));
        }
        activity.startActivityForResult(intent, code);
    }

    /**
     * Every key and value of the map is copied as an extra; an empty map starts the activity with
     * no extras.
     */
    public static void JumpActivity(Activity activity, Class c, HashMap<String, Integer> h) {
        Intent intent = new Intent(activity, c);
        for (Map.Entry<String, Integer> s : h.entrySet()) {
            intent.putExtra(s.getKey(), s.getValue());
        }
        activity.startActivity(intent);

    }

    public static void JumpActivity(Context context, Class c, HashMap<String, Object> h) {
        Intent intent = new Intent(context, c);
        Iterator<String> iterator = h.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            intent.putExtra(next, (Serializable) h.get(next));
        }
        context.startActivity(intent);
    }

    /**
     * Same as the Object-map version, but with String values, which always pass the Serializable
     * cast.
     */
    public static void JumpActivity2(Context context, Class c, HashMap<String, String> h) {
        Intent intent = new Intent(context, c);
        Iterator<String> iterator = h.keySet().iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            intent.putExtra(next, (Serializable) h.get(next));
        }
        context.startActivity(intent);
    }

    /**
     * 首页静态页面跳转
     *
     * @param activity
     * @param id
     * @param type
     */

    public static void JumpActivityHomeShow(Activity activity, int id, int type) {

        // Type 1 or 4 opens HomeItmeInfoActivity, 2 ExcelActivity, 3 AssistantActivity and 5
        // HospitalLsitActivity, each with extra "id"; 6 and 7 post MainActivity events "3" and
        // "4"; any other type does nothing.
        HashMap<String, Integer> stringIntegerHashMap = new HashMap<>();
        stringIntegerHashMap.put("id", id);

        if (type == 1 || type == 4) {
            JumpActivity(activity, HomeItmeInfoActivity.class, stringIntegerHashMap);
        } else if (type == 3) {
            JumpActivity(activity, AssistantActivity.class, stringIntegerHashMap);
        } else if (type == 2) {
            JumpActivity(activity, ExcelActivity.class, stringIntegerHashMap);
        } else if (type == 5) {
            JumpActivity(activity, HospitalLsitActivity.class, stringIntegerHashMap);
        } else if (type == 6) {
            // RangerEvent.getInstance() returns null until RangerEvent.init() has run, so this
            // line needs init() first.
            RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("3"));
        } else if (type == 7) {
            RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("4"));
        }
    }

    public static void JumpActivityHomeShow2(Activity activity, int id, int type, String name) {

        // Typed as an Object map so that type 5 can add a String and an int; that also routes
        // every call to the Context overload of JumpActivity.
        HashMap<String, Object> stringIntegerHashMap = new HashMap<>();
        stringIntegerHashMap.put("id", id);

        if (type == 1 || type == 4) {
            JumpActivity(activity, HomeItmeInfoActivity.class, stringIntegerHashMap);
        } else if (type == 3) {
            JumpActivity(activity, AssistantActivity.class, stringIntegerHashMap);
        } else if (type == 2) {
            JumpActivity(activity, ExcelActivity.class, stringIntegerHashMap);
        } else if (type == 5) {
            // Only type 5 adds extras beyond the id: for example id 9 and name "A" send id=9,
            // name="A" and type=1 to the hospital list.
            stringIntegerHashMap.put("name", name);
            stringIntegerHashMap.put("type", 1);
            JumpActivity(activity, HospitalLsitActivity.class, stringIntegerHashMap);
        } else if (type == 6) {
            RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("3"));
        } else if (type == 7) {
            RangerEvent.getInstance().getEventBus().post(RangerEvent.MainActivity.obtain("4"));
        }
    }

}
