/*
 * Holds one shared RangerEvent that wraps EventBus.getDefault(), and defines small event classes
 * posted through it. Each event carries a string type, and the comment-details event also carries
 * a CommentInfoBean. init() must run before getInstance(), which never creates the instance
 * itself.
 */
package com.calraro.holistichealth.uilts;

import com.calraro.holistichealth.bean.CommentInfoBean;

import org.greenrobot.eventbus.EventBus;

public class RangerEvent {
    private static RangerEvent mRangerEvent;
    private EventBus mEventBus;

    /**
     * Returns null before init(); callers chain straight into getEventBus(), so init() has to run
     * early.
     */
    public static RangerEvent getInstance() {
        return mRangerEvent;
    }

    /**
     * Repeated calls keep the first instance.
     */
    public static void init() {
        if (mRangerEvent == null) {
            mRangerEvent = new RangerEvent();
        }
    }

    /**
     * Being public, more instances can be made, but each wraps the same default EventBus.
     */
    public RangerEvent() {
        mEventBus = EventBus.getDefault();
    }

    public EventBus getEventBus() {
        return mEventBus;
    }




    public static class MainActivity {

        public String type;

        public MainActivity(String type) {
            this.type = type;
        }

        /**
         * obtain() allocates a new event on every call; nothing is pooled or reused.
         */
        public static MainActivity obtain(String type) {
            return new MainActivity(type);
        }
    }

    public static class UserinfoActivity {

        public String type;

        public UserinfoActivity(String type) {
            this.type = type;
        }

        public static UserinfoActivity obtain(String type) {
            return new UserinfoActivity(type);
        }
    }

    public static class UpUserinfoActivity {

        public String type;

        public UpUserinfoActivity(String type) {
            this.type = type;
        }

        public static UpUserinfoActivity obtain(String type) {
            return new UpUserinfoActivity(type);
        }
    }

    public static class CommentlistdetailsActivity {

        public String type;
        /**
         * Stored as given, so it may be null if the poster passed null.
         */
        public CommentInfoBean data;

        public CommentlistdetailsActivity(String type, CommentInfoBean data) {
            this.type = type;
            this.data = data;
        }

        public static CommentlistdetailsActivity obtain(String type, CommentInfoBean data) {
            return new CommentlistdetailsActivity(type, data);
        }
    }


}
