/*
 * Routes named messages between modules: register scans a module's annotated methods into a table
 * from address to receivers, and call, send and post look up the address, copy its receivers and
 * invoke each one by reflection. The table and the record of each address's last arguments are
 * both guarded by locking on the receivers map, and delivery runs outside that lock. Every
 * dispatch records its arguments even when no one listens, so a sticky receiver gets them replayed
 * when it registers. Receivers that want the main thread, and every post, go through one
 * main-looper Handler created on first use.
 */
package com.raldelor.android.drivenbus;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.EventSubscribe;

/**
 * The program's message bus between its modules. A module registers itself; each of its methods
 * marked @EventSubscribe answers one address "module/name". call and send deliver at once on the
 * caller's thread (on the main thread when the method asks for it); post delivers later on the
 * main thread. The arguments are handed to the method as they are given.
 */
public class DrivenBus {

    private static final String TAG = "DrivenBus";

    /**
     * Maps each address to its receivers; this map is also the lock for itself and for lastArgs.
     */
    private static final Map<String, List<Receiver>> receivers = new HashMap<>();
    /**
     * The last arguments sent to each address, for the sticky receivers that register later.
     */
    private static final Map<String, Object[]> lastArgs = new HashMap<>();

    /**
     * When true, every delivery is logged, and so is every address that has no receiver.
     */
    private static boolean debug;

    /**
     * Created on first use by handler() and bound to the main looper.
     */
    private static Handler mainHandler;

    /**
     * Binds one annotated method to the module instance it is invoked on; mainThread is true when
     * the annotation asks for either the main thread or the UI thread.
     */
    private static final class Receiver {
        final DrivenModule module;
        final Method method;
        final boolean mainThread;

        Receiver(DrivenModule module, Method method, boolean mainThread) {
            this.module = module;
            this.method = method;
            this.mainThread = mainThread;
        }
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    /**
     * Registers the module's @EventSubscribe methods. A module registered again under the same
     * name takes the place of the earlier one, so that each address has one receiver per module.
     */
    public static void register(DrivenModule module) {
        // A null module is ignored.
        if (module == null) {
            return;
        }
        String moduleName = module.getModuleName();
        List<Receiver> added = new ArrayList<>();
        synchronized (receivers) {
            // Before the new receivers are added, this drops the receivers of this same module and
            // of any module with the same name, across all addresses.
            removeModule(module, moduleName);
            // Walks up to Object but not into it, so annotated methods declared in superclasses
            // are picked up too, private ones included.
            for (Class<?> cls = module.getClass(); cls != null && cls != Object.class; cls = cls.getSuperclass()) {
                for (Method method : cls.getDeclaredMethods()) {
                    EventSubscribe subscribe = method.getAnnotation(EventSubscribe.class);
                    // A bridge method can carry the same annotation as the method it forwards to;
                    // skipping bridges avoids a second receiver for that method.
                    if (subscribe == null || method.isBridge()) {
                        continue;
                    }
                    String address = addressOf(moduleName, subscribe);
                    // An annotation that names no address in value, uri or path registers nothing.
                    if (TextUtils.isEmpty(address)) {
                        continue;
                    }
                    // Lets private and package-private methods be invoked by reflection.
                    method.setAccessible(true);
                    Receiver receiver = new Receiver(module, method, subscribe.mainThread() || subscribe.uiThread());
                    List<Receiver> list = receivers.get(address);
                    if (list == null) {
                        list = new ArrayList<>();
                        receivers.put(address, list);
                    }
                    list.add(receiver);
                    // Sticky receivers are kept aside so they can be replayed below.
                    if (subscribe.sticky()) {
                        added.add(receiver);
                    }
                }
            }
        }
        // The replay runs after the lock is released, so receiver code never runs while the table
        // is locked. Each sticky receiver gets the last arguments sent to its address, if there
        // are any, on the caller's thread unless it wants the main thread.
        for (Receiver receiver : added) {
            Object[] args;
            synchronized (receivers) {
                args = lastArgs.get(addressOf(moduleName, receiver.method.getAnnotation(EventSubscribe.class)));
            }
            if (args != null) {
                deliver(receiver, args, false);
            }
        }
    }

    public static void unregister(DrivenModule module) {
        if (module == null) {
            return;
        }
        // Removes by identity only; another instance with the same name stays registered.
        synchronized (receivers) {
            removeModule(module, null);
        }
    }

    /**
     * Delivers now to the receivers of the address.
     */
    public static void call(String address, Object... args) {
        dispatch(address, args, false);
    }

    /**
     * The same as call.
     */
    public static void send(String address, Object... args) {
        dispatch(address, args, false);
    }

    /**
     * Delivers on the main thread after the current message.
     */
    public static void post(String address, Object... args) {
        // Unlike call and send, this is always queued, even when the caller is already on the main
        // thread.
        dispatch(address, args, true);
    }

    private static void dispatch(String address, Object[] args, boolean later) {
        // An explicit null array becomes a single null argument, so a one-parameter receiver gets
        // null.
        if (args == null) {
            args = new Object[]{null};
        }
        List<Receiver> targets;
        synchronized (receivers) {
            // Recorded on every dispatch, even with no receivers, so a sticky receiver that
            // registers later still gets it.
            lastArgs.put(address, args);
            List<Receiver> list = receivers.get(address);
            // A copy, so receivers that register or unregister during delivery don't change the
            // list being walked, and the lock isn't held while they run.
            targets = list == null ? new ArrayList<Receiver>() : new ArrayList<>(list);
        }
        if (targets.isEmpty()) {
            if (debug) {
                Log.d(TAG, "no receiver for " + address);
            }
            return;
        }
        for (Receiver receiver : targets) {
            deliver(receiver, args, later);
        }
    }

    private static void deliver(final Receiver receiver, final Object[] args, boolean later) {
        // Queued when the caller asks for later, or when a main-thread receiver is reached from
        // another thread; otherwise invoked at once on the current thread.
        if (later || (receiver.mainThread && Looper.myLooper() != Looper.getMainLooper())) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    invoke(receiver, args);
                }
            });
        } else {
            invoke(receiver, args);
        }
    }

    private static void invoke(Receiver receiver, Object[] args) {
        Method method = receiver.method;
        // Arguments are matched by position up to the method's parameter count: args (a, b, c)
        // give a two-parameter method (a, b), and args (a) give it (a, null).
        Object[] params = new Object[method.getParameterTypes().length];
        System.arraycopy(args, 0, params, 0, Math.min(args.length, params.length));
        if (debug) {
            Log.d(TAG, receiver.module.getModuleName() + "." + method.getName() + " <- " + params.length + " args");
        }
        try {
            // A null for a primitive parameter, or an argument of the wrong type, makes invoke
            // throw IllegalArgumentException, which is logged and that delivery is skipped.
            method.invoke(receiver.module, params);
        } catch (IllegalAccessException | IllegalArgumentException e) {
            Log.e(TAG, "cannot deliver to " + method, e);
        } catch (InvocationTargetException e) {
            // Unchecked exceptions and errors from the receiver are rethrown to the dispatching
            // thread, or to the main looper when posted, which also skips any later receivers of
            // an inline dispatch; checked exceptions are only logged.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            Log.e(TAG, "error in " + method, cause);
        }
    }

    /**
     * The address that the annotation names; a bare name is taken inside the module.
     */
    private static String addressOf(String moduleName, EventSubscribe subscribe) {
        // value is tried first, then uri, then path, and the first non-empty one wins.
        String address = subscribe.value();
        if (TextUtils.isEmpty(address)) {
            address = subscribe.uri();
        }
        if (TextUtils.isEmpty(address)) {
            address = subscribe.path();
        }
        // Example: in module order, the value refresh gives order/refresh, while pay/done stays as
        // written; with no module name a bare name stays bare.
        if (!TextUtils.isEmpty(address) && address.indexOf('/') < 0 && !TextUtils.isEmpty(moduleName)) {
            address = moduleName + "/" + address;
        }
        return address;
    }

    /**
     * The caller must hold the receivers lock. A null sameName removes by identity only, and
     * lastArgs is left as it is.
     */
    private static void removeModule(DrivenModule module, String sameName) {
        for (Iterator<List<Receiver>> lists = receivers.values().iterator(); lists.hasNext(); ) {
            List<Receiver> list = lists.next();
            for (Iterator<Receiver> it = list.iterator(); it.hasNext(); ) {
                DrivenModule other = it.next().module;
                if (other == module || (sameName != null && TextUtils.equals(sameName, other.getModuleName()))) {
                    it.remove();
                }
            }
            // Empty lists are dropped, so the address reads as having no receiver.
            if (list.isEmpty()) {
                lists.remove();
            }
        }
    }

    /**
     * Synchronized on the class, so first calls made at the same time create only one Handler.
     */
    private static synchronized Handler handler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }
}
