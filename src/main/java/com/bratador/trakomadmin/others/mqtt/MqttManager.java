/*
 * Owns one process-wide Paho MqttAndroidClient and handles connecting, publishing, subscribing and
 * disconnecting for it. The client, the connected and connecting flags and the retry counter are
 * static and shared with MqttCallBack, which updates them on connection events. connect and
 * connectAndSubscribe each swap in a new client under a fresh client id. On failure they retry
 * every 3000 ms until ten consecutive failures. subscribe falls back to connecting first. After
 * Disconnect succeeds, connect refuses to reconnect.
 */
package com.bratador.trakomadmin.others.mqtt;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.DisconnectedBufferOptions;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttManager implements NetworkStatus, ConnectionStatusListener {
    private static final String TAG = "Mqttmanaer";
    private static MqttManager mqttManager;
    /**
     * Static; set by MqttCallBack, by the connect success and failure callbacks, by onDisconnected
     * and by Disconnect, and checked together with the client's own state before connecting.
     */
    public static boolean isConnected;
    /**
     * True from the start of an attempt until connectComplete, a failure callback, an exception or
     * Disconnect clears it; while it is set, connect does nothing and connectAndSubscribe reports
     * a failed location instead.
     */
    public static boolean isConnecting = false;
    private static MqttAndroidClient mqttAndroidClient;
    /**
     * The id for the first client; every new connect attempt replaces it with a newly generated
     * one.
     */
    private static String clientId = MqttClient.generateClientId();
    private static Context context;
    private static ConnectionStatusListener connectionStatus;
    /**
     * When the current connectAndSubscribe attempt began, used to release a stuck isConnecting
     * after 10000 ms.
     */
    private long connectingTime;
    /**
     * Counts consecutive failed attempts. Retries stop once it reaches 10. getInstance, Disconnect
     * and each successful connect reset it to zero.
     */
    public static int reconnctTryCounter;

    static class Constants {
        /**
         * The broker address used for every client built in this class.
         */
        public static String url = "tcp://broker.example:1884";
    }

    /**
     * Set only when the broker confirms Disconnect. connect will not start while it is true; a
     * successful connect or connectAndSubscribe clears it.
     */
    private boolean isManualDisconnect = false;

    /**
     * Registers itself as the connection-status listener and turns on the reconnection flag that
     * KeepAliveService's check reads.
     */
    private MqttManager(Context context) {
        this.setContext(context);
        this.intializeClient();
        MqttManagerUtils.getInstance().setConnectionStatusListener(this);
        MqttManagerUtils.setIsReconnectionRequired(true);

    }

    public static MqttManager getInstance(Context context) {
        if (mqttManager == null) {
            mqttManager = new MqttManager(context);
        }
        // Runs on every call, not just the first, so any caller fetching the instance gives the
        // retry loop a fresh budget of 10 attempts.
        resetRetryCounter();
        return mqttManager;
    }

    public static void resetRetryCounter() {
        reconnctTryCounter = 0;
    }

    public static MqttManager getExistingInstance() {
        return mqttManager;
    }

    public ConnectionStatusListener getConnectionStatusListener() {
        return connectionStatus;
    }

    /**
     * Creates the client only if none exists, using the shared MqttCallBack; later connect
     * attempts replace this client.
     */
    private void intializeClient() {
        if (mqttAndroidClient == null) {
            mqttAndroidClient = new MqttAndroidClient(context, Constants.url, clientId);
            mqttAndroidClient.setCallback(MqttCallBack.getMqttCallBack());
        }
    }

    private void setContext(Context context) {
        MqttManager.context = context;
    }

    public void publish(String channel, String message) {
        try {
            TrakomLogger.getTrakomLogger().info(TAG, "Publish->" + message);
            // The payload is sent as UTF-8 bytes; any exception from encoding or publishing is
            // logged and not rethrown.
            byte[] encodedPayload = message.getBytes("UTF-8");
            MqttMessage message1 = new MqttMessage(encodedPayload);
            mqttAndroidClient.publish(channel, message1);
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public void subscribe(final String channel, int qos) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Runs on the main thread. If the client is missing or not connected, it hands off to
        // connectAndSubscribe, which subscribes with QoS 0 once connected, so the qos passed here
        // is not carried over.
        handler.post(() -> {
            try {
                TrakomLogger.getTrakomLogger().info(TAG, "Inside subscribe");
                if (mqttAndroidClient == null || !isConnected) {
                    connectAndSubscribe(channel);
                    return;
                }
                TrakomLogger.getTrakomLogger().info(TAG, "channel: " + channel);
                IMqttToken token = mqttAndroidClient.subscribe(channel, qos);
                // Success and failure are only logged; a failed subscription is not retried here.
                token.setActionCallback(new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        TrakomLogger.getTrakomLogger().info(TAG, channel + " Subscribed!");
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        try {
                            if (channel != null && exception != null) {
                                TrakomLogger.getTrakomLogger().info(TAG, channel + exception.getMessage());
                            }
                        } catch (Exception e) {
                            TrakomLogger.getTrakomLogger().error(e);
                        }
                    }
                });
            } catch (MqttException e) {
                TrakomLogger.getTrakomLogger().error(e);
            }
        });
    }

    public void unSubscribe(String channel) {
        try {
            IMqttToken token = mqttAndroidClient.unsubscribe(channel);
            // Both result callbacks are empty, so the outcome of an unsubscribe is not acted on.
            token.setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            });
        } catch (MqttException e) {
            TrakomLogger.getTrakomLogger().error(e);
        }
    }

    public void connect() {
        synchronized (mqttAndroidClient) {
            // Starts an attempt only when no link is up, no attempt is running, and the user has
            // not disconnected manually.
            if (!isConnected && !isConnecting && !isManualDisconnect) {
                isConnecting = true;
                TrakomLogger.getTrakomLogger().debug("MQTT", "Connection Intialized");
                // Each attempt gets a new client id and a new client, after releasing the old
                // client's resources.
                clientId = MqttClient.generateClientId();
                mqttAndroidClient.unregisterResources();
                mqttAndroidClient = new MqttAndroidClient(ApplicationController.getContextInstance(), Constants.url, clientId);
                // A new MqttCallBack is attached here rather than the shared instance.
                mqttAndroidClient.setCallback(new MqttCallBack());
                MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                // Paho's automatic reconnect is off, so reconnection comes from connectionLost and
                // the retry loop below; clean session off asks the broker to keep session state
                // for the client id, which changes on every attempt.
                mqttConnectOptions.setAutomaticReconnect(false);
                mqttConnectOptions.setCleanSession(false);
                try {
                    IMqttToken token = mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                        @Override
                        public void onSuccess(IMqttToken asyncActionToken) {
                            // Keeps up to 100 messages published while offline, in memory only,
                            // and refuses new ones when full rather than dropping the oldest.
                            DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                            disconnectedBufferOptions.setBufferEnabled(true);
                            disconnectedBufferOptions.setBufferSize(100);
                            disconnectedBufferOptions.setPersistBuffer(false);
                            disconnectedBufferOptions.setDeleteOldestMessages(false);
                            // isConnecting is left true here; MqttCallBack.connectComplete clears
                            // it.
                            isConnected = true;
                            reconnctTryCounter = 0;
                            isManualDisconnect = false;
                            mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                        }

                        @Override
                        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                            TrakomLogger.getTrakomLogger().debug("MQTT", "Connection Failed");
                            isConnected = false;
                            isConnecting = false;
                            // For example, the tenth consecutive failure makes the counter 10; 10
                            // < 10 is false, so no more retries are scheduled until something
                            // resets the counter.
                            reconnctTryCounter++;
                            if (!isManualDisconnect && reconnctTryCounter < 10) {
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        TrakomLogger.getTrakomLogger().info("MQTT", "From Connect()");
                                        TrakomLogger.getTrakomLogger().info(TAG, "Reconnection attempt -" + reconnctTryCounter);
                                        // Retries through connectIfRequired, which skips the
                                        // attempt if the link came up in the meantime.
                                        connectIfRequired();
                                    }
                                }, 3000);
                            }
                        }
                    });
                } catch (MqttException e) {
                    // An exception thrown at once clears both flags but schedules no retry and
                    // leaves the counter unchanged.
                    e.printStackTrace();
                    isConnected = false;
                    isConnecting = false;
                }
            }
        }
    }

    public void connectAndSubscribe(final String channel) {
        synchronized (mqttAndroidClient) {
            Handler handler = new Handler(Looper.getMainLooper());
            // The lock covers only the posting; the body runs later on the main thread, outside
            // the lock.
            handler.post(() -> {
                // Unlike connect, this ignores isManualDisconnect, so it can reconnect after
                // Disconnect.
                if (!isConnected && !isConnecting) {
                    isConnecting = true;
                    connectingTime = System.currentTimeMillis();
                    TrakomLogger.getTrakomLogger().info("MQTT", "Connection Intialized");
                    clientId = MqttClient.generateClientId();
                    mqttAndroidClient.unregisterResources();
                    mqttAndroidClient = new MqttAndroidClient(ApplicationController.getContextInstance(), Constants.url, clientId);
                    mqttAndroidClient.setCallback(new MqttCallBack());
                    MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                    mqttConnectOptions.setAutomaticReconnect(false);
                    mqttConnectOptions.setCleanSession(false);
                    try {
                        IMqttToken token = mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken) {
                                TrakomLogger.getTrakomLogger().debug("MQTT", "Connected");
                                DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                                disconnectedBufferOptions.setBufferEnabled(true);
                                disconnectedBufferOptions.setBufferSize(100);
                                disconnectedBufferOptions.setPersistBuffer(false);
                                disconnectedBufferOptions.setDeleteOldestMessages(false);
                                mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                                isConnected = true;
                                reconnctTryCounter = 0;
                                isManualDisconnect = false;
                                // isConnected is true by now, so subscribe goes straight to the
                                // client instead of coming back here.
                                subscribe(channel, 0);
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                                TrakomLogger.getTrakomLogger().info("MQTT", "Connection Failed");
                                exception.printStackTrace();
                                isConnected = false;
                                isConnecting = false;
                                reconnctTryCounter++;
                                TrakomLogger.getTrakomLogger().info("MQTT", "Retry Counter-->" + reconnctTryCounter);
                                // The same 10-attempt limit as connect; each retry goes through
                                // connectIfRequiredAndSubscribe with the same channel.
                                if (reconnctTryCounter < 10) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            TrakomLogger.getTrakomLogger().info("MQTT", "From ConnectAndSubscribe(topic)");
                                            TrakomLogger.getTrakomLogger().info(TAG, "Reconnection attempt -" + reconnctTryCounter);
                                            connectIfRequiredAndSubscribe(channel);
                                        }
                                    }, 3000);
                                }
                            }
                        });
                    } catch (MqttException e) {
                        e.printStackTrace();
                        isConnected = false;
                        isConnecting = false;
                    }
                } else {
                    // Reached when an attempt is running or a link is already up. If not connected
                    // and the attempt started over 10000 ms ago, isConnecting is cleared so the
                    // next call can try again; this call itself does not connect.
                    if (!isConnected) {
                        if (System.currentTimeMillis() > (connectingTime + 10000)) {
                            // skip and Continue
                            isConnecting = false;

                        }
                    }
                    // The channel's listeners are told the location fetch failed in every case of
                    // this branch, including when already connected.
                    MqttManagerUtils.getInstance().notifyMqttFailedLocation(channel);
                }
            });
        }
    }


    /**
     * The flags and the retry counter are reset in finally whatever happens. The reconnection
     * flag, the service stop and the manual-disconnect flag change only once the broker confirms
     * the disconnect.
     */
    public void Disconnect() {
        try {
            mqttAndroidClient.disconnect().setActionCallback(new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Turning this off ends KeepAliveService's repeat loop at its next check.
                    MqttManagerUtils.setIsReconnectionRequired(false);
                    context.stopService(new Intent(context, KeepAliveService.class));
                    TrakomLogger.getTrakomLogger().info(TAG, "MQTT disconnected");
                    // Blocks connect from then on, until a successful connect or
                    // connectAndSubscribe clears it.
                    isManualDisconnect = true;
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {

                }
            });

        } catch (MqttException e) {
            TrakomLogger.getTrakomLogger().error(e);
        } catch (Exception e) {
            TrakomLogger.getTrakomLogger().error(e);
        } finally {
            isConnected = false;
            isConnecting = false;
            MqttManager.resetRetryCounter();
        }
    }

    /**
     * Of the NetworkStatus and ConnectionStatusListener callbacks, only onDisconnected does
     * anything.
     */
    @Override
    public void onDisconnect() {

    }

    @Override
    public void onDisconnected() {
        // Clears only isConnected; isConnecting and any pending retry are left as they are.
        isConnected = false;
    }

    @Override
    public void onConnect() {

    }

    @Override
    public void onConnected() {

    }

    public void connectIfRequired() {
        // Both the static flag and the client's own state must report connected; otherwise connect
        // runs and applies its own guards.
        if (isConnected && mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
            TrakomLogger.getTrakomLogger().debug("MQTT", "Already Connected");
        } else {
            TrakomLogger.getTrakomLogger().debug("MQTT", "Connection Check failed");
            connect();
        }
    }

    public void connectIfRequiredAndSubscribe(String channel) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted to the main thread: it subscribes with QoS 0 if the link is up, otherwise it
        // connects and then subscribes.
        handler.post(() -> {
            if (isConnected && mqttAndroidClient != null && mqttAndroidClient.isConnected()) {
                TrakomLogger.getTrakomLogger().debug("MQTT", "Already Connected");
                subscribe(channel, 0);
            } else {
                TrakomLogger.getTrakomLogger().debug("MQTT", "Connection Check failed");
                connectAndSubscribe(channel);
            }
        });
    }
}
