/*
 * Fans out SDK and Activity lifecycle events to every registered listener through one composite
 * Lifecycle. A single process-wide instance comes from manager(). registerLifecycle adds listeners
 * to a shared list, and lifecycle() returns the composite whose every method calls the same method
 * on each listener in registration order. A listener that throws is logged with printStackTrace
 * and skipped, so the listeners after it still get the event. A listener only receives events
 * dispatched after it was registered, and this class has no way to remove one.
 */
package com.dorvivia.game.lifecycle;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dorvivia.game.core.param.SDKParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Register every listener before events start flowing. The composite walks the list with a
 * for-each iterator, and that iterator runs outside each try block.
 */
public class SDKLifecycle {

    /**
     * Holds the listeners in registration order, which is also dispatch order. registerLifecycle
     * keeps out entries that are equal to one already present.
     */
    private List<Lifecycle> eventList = new ArrayList<>();
    
    /**
     * The single dispatcher shared by all callers of lifecycle(). Every method has the same shape:
     * loop over eventList, forward the call, and contain any failure so one bad listener cannot
     * block the rest.
     */
    private final Lifecycle lifecycle = new Lifecycle() {
        // With no listeners registered, this and every other dispatch method does nothing.
        @Override
        public void onInitResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                // Each listener gets its own try, so with listeners A, B and C, a throw from B is
                // printed and C is still called.
                try {
                    e.onInitResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onLoginResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                try {
                    e.onLoginResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onLogoutResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                try {
                    e.onLogoutResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onRoleResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                try {
                    e.onRoleResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        // Unlike the result callbacks, this passes an Activity and no success flag, so listeners
        // get a host Activity while a payment starts.
        @Override
        public void onPayStart(Activity activity, SDKParam data) {
            for (Lifecycle e : eventList) {
                try {
                    e.onPayStart(activity, data);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onPayResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                try {
                    e.onPayResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onExitResult(boolean success, SDKParam params) {
            for (Lifecycle e : eventList) {
                try {
                    e.onExitResult(success, params);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onExecuteResult(boolean success, SDKParam data) {
            for (Lifecycle e : eventList) {
                try {
                    e.onExecuteResult(success,data);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }


        // The Activity callbacks from here on only reach listeners if the host forwards its own
        // Activity callbacks to lifecycle().
        @Override
        public void onCreate(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onCreate(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onResume(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onResume(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onRestart(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onRestart(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onStart(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onStart(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onPause(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onPause(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onStop(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onStop(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onDestroy(Activity activity) {
            for (Lifecycle e : eventList) {
                try {
                    e.onDestroy(activity);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onNewIntent(Activity activity, Intent intent) {
            for (Lifecycle e : eventList) {
                try {
                    e.onNewIntent(activity, intent);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onConfigurationChanged(Activity activity, Configuration newConfig) {
            for (Lifecycle e : eventList) {
                try {
                    e.onConfigurationChanged(activity, newConfig);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        // requestCode, resultCode and data are handed on unchanged, so each listener must filter
        // for the request codes it owns.
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            for (Lifecycle e : eventList) {
                try {
                    e.onActivityResult(activity, requestCode, resultCode, data);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }

        @Override
        public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
            for (Lifecycle e : eventList) {
                try {
                    e.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    };

    /**
     * Keeps construction inside the class, so the Holder instance is the only one.
     */
    private SDKLifecycle() {
    }

    /**
     * The instance is created by JVM class initialization the first time manager() touches Holder,
     * and only once.
     */
    private static class Holder {
        private static final SDKLifecycle holder = new SDKLifecycle();
    }

    public static SDKLifecycle manager() {
        return Holder.holder;
    }
    
    /**
     * Returns the same composite object on every call, so callers may keep a reference to it.
     */
    public final Lifecycle lifecycle() {
        return lifecycle;
    }

    /**
     * contains uses equals, so registering the same listener twice keeps one entry. A null
     * listener is stored as well, and its dispatch then fails inside the try and is printed.
     * Returns this so registrations can be chained.
     */
    public SDKLifecycle registerLifecycle(Lifecycle event) {
        if (!eventList.contains(event)) {
            eventList.add(event);
        }
        return this;
    }
    

    /**
     * Implementers must supply every method, because the interface has no default bodies.
     */
    public interface Lifecycle {

        void onInitResult(boolean success, SDKParam params);

        void onLoginResult(boolean success, SDKParam params);

        void onLogoutResult(boolean success, SDKParam params);

        void onRoleResult(boolean success, SDKParam params);

        void onPayStart(Activity activity, SDKParam data);

        void onPayResult(boolean success, SDKParam params);

        void onExitResult(boolean success, SDKParam params);

        void onExecuteResult(boolean success,SDKParam data);


        void onCreate(Activity activity);

        void onResume(Activity activity);

        void onRestart(Activity activity);

        void onStart(Activity activity);

        void onPause(Activity activity);

        void onStop(Activity activity);

        void onDestroy(Activity activity);

        void onNewIntent(Activity activity, Intent intent);

        void onConfigurationChanged(Activity activity, Configuration newConfig);

        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

        /**
         * Marks this callback as tied to API level 23, where runtime permission requests exist.
         */
        @TargetApi(23)
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }
}
