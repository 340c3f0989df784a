package com.zenriro.fruit.game.free.Device;

/**
 * Device hooks: a connection check that reports through a two-way callback, and text sharing.
 */
public interface ActionResolverInterface {

    interface Callback {
        void onSuccess();

        void onFailed();
    }

    void checkConnection(Callback callback);

    void shareOnAnything(String subject, String body);
}
