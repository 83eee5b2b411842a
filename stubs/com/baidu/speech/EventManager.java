/*
 * Stand-in for the Baidu speech SDK (com.baidu.speech, not served), written from the calls in the project:
 * EventManager, takes commands ("asr.start", "asr.stop", ...) and sends events to its listeners.
 */
package com.baidu.speech;

public interface EventManager {
    void registerListener(EventListener listener);

    void unregisterListener(EventListener listener);

    void send(String name, String params, byte[] data, int offset, int length);
}
