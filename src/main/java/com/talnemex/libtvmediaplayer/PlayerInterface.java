/*
 * Object handed to the native engine, linking it to the native player that owns it and to a QoS
 * monitor created with it. The monitor passes each QoS report to every registered listener until
 * stop is called. After that, reports are dropped but the listeners stay registered.
 */
package com.talnemex.libtvmediaplayer;

import com.talnemex.libmediaplayercommon.base.player.PlayerQOS;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the native engine calls back into: the player that owns it and its QoS monitor.
 */
public class PlayerInterface {
    public final TalneMexMediaPlayerNative owner;
    public final QosMonitor qosMonitor = new QosMonitor();

    public PlayerInterface(TalneMexMediaPlayerNative owner) {
        this.owner = owner;
    }

    /** Hands the engine's QoS reports to its listeners until stopped */
    public static class QosMonitor {
        /**
         * A copy-on-write list lets report iterate while listeners are added or removed from other
         * threads; addIfAbsent keeps each listener in the list at most once.
         */
        private final CopyOnWriteArrayList<PlayerQOS.Listener> listeners = new CopyOnWriteArrayList<>();
        private boolean stopped;

        public void addListener(PlayerQOS.Listener listener) {
            listeners.addIfAbsent(listener);
        }

        public void removeListener(PlayerQOS.Listener listener) {
            listeners.remove(listener);
        }

        public boolean hasListener(PlayerQOS.Listener listener) {
            return listeners.contains(listener);
        }

        public void stop() {
            stopped = true;
        }

        public void report(PlayerQOS qos) {
            if (!stopped)
                for (PlayerQOS.Listener listener : listeners)
                    listener.onQos(qos);
        }
    }
}
