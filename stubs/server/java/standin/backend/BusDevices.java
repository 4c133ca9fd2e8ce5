// Stand-in for the tracking devices on the school buses (start command only, not for tests).
// Every 2 s it moves each running trip and each online 24x7 vehicle of the stand-in backend's
// data along its route's path, marks the stops a bus passes as reached, and publishes the new
// position over MQTT (Eclipse Paho) on the trip's RouteChannel / the vehicle's Trip_Channel as
// {"latitude":..,"longitude":..,"speed":..,"tripid":..} -- the payload the app's MqttCallBack parses.
package standin.backend;

import com.google.gson.JsonObject;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class BusDevices {
    public static final String DEFAULT_BROKER = "tcp://broker.example:1884";
    static final long PERIOD_MS = 2000;

    private static ScheduledExecutorService timer;
    private static MqttClient client;
    private static String brokerUrl;
    private static long nextConnectAttempt;

    private BusDevices() {}

    public static synchronized void start() { start(DEFAULT_BROKER); }

    /** Starts publishing to the broker (idempotent); a broker that is not up yet is retried. */
    public static synchronized void start(String broker) {
        if (timer != null) return;
        brokerUrl = broker;
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-bus-devices");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(BusDevices::tick, PERIOD_MS, PERIOD_MS, TimeUnit.MILLISECONDS);
        System.out.println("standin-bus-devices: publishing bus positions to " + broker + " every " + PERIOD_MS + " ms");
    }

    public static synchronized void stop() {
        if (timer == null) return;
        timer.shutdownNow();
        timer = null;
        try {
            if (client != null && client.isConnected()) client.disconnect();
        } catch (MqttException ignored) {
        }
        client = null;
    }

    private static void tick() {
        try {
            List<String[]> messages;
            synchronized (Backend.LOCK) {
                messages = move(Backend.store(), PERIOD_MS / 1000.0);
            }
            if (!connected()) return;
            for (String[] m : messages) {
                MqttMessage msg = new MqttMessage(m[1].getBytes(StandardCharsets.UTF_8));
                msg.setQos(0);
                client.publish(m[0], msg);
            }
        } catch (Exception e) {
            System.out.println("standin-bus-devices: " + e);
        }
    }

    private static boolean connected() {
        if (client != null && client.isConnected()) return true;
        long now = System.currentTimeMillis();
        if (now < nextConnectAttempt) return false;
        nextConnectAttempt = now + 10_000;
        try {
            if (client == null) client = new MqttClient(brokerUrl, "trakom-standin-bus-devices", new MemoryPersistence());
            MqttConnectOptions options = new MqttConnectOptions();
            options.setCleanSession(true);
            options.setConnectionTimeout(5);
            client.connect(options);
            System.out.println("standin-bus-devices: connected to " + brokerUrl);
            return true;
        } catch (MqttException e) {
            System.out.println("standin-bus-devices: cannot connect to " + brokerUrl + " (" + e.getMessage() + "), retrying");
            return false;
        }
    }

    /**
     * Advances every running trip and online vehicle by the distance its speed covers in the given
     * seconds (looping back to the start at the end of the path) and returns [topic, payload] pairs.
     */
    static List<String[]> move(Store s, double seconds) {
        List<String[]> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Store.Trip t : s.trips) {
            if (!t.running || t.channel == null) continue;
            Store.Route r = s.route(t.routeId);
            double before = t.progress;
            t.progress = advance(r, t.direction, t.progress, t.speed, seconds);
            t.loggedAt = now;
            if (t.progress < before) t.reachedAt.clear(); // a new lap: the stops are ahead again
            for (Store.Stop st : r.stops) {
                if (!t.reachedAt.containsKey(st.id) && Store.stopProgress(r, t.direction, st) <= t.progress) {
                    t.reachedAt.put(st.id, now);
                    int students = s.studentsAtStop(st.id);
                    t.sentMessageCount += students;
                    t.sentStudentCount += students;
                }
            }
            out.add(new String[]{t.channel, payload(Store.positionOf(r, t.direction, t.progress), t.speed, t.id)});
        }
        for (Store.Vehicle v : s.vehicles) {
            Store.Route r = s.route(v.routeId);
            if (v.offline || r == null) continue;
            v.progress = advance(r, v.direction, v.progress, v.speed, seconds);
            v.loggedAt = now;
            out.add(new String[]{v.channel, payload(Store.positionOf(r, v.direction, v.progress), v.speed, String.valueOf(v.tripId))});
        }
        return out;
    }

    private static double advance(Store.Route r, int direction, double progress, double kmh, double seconds) {
        double length = Store.length(Store.directedPath(r, direction));
        if (length <= 0 || kmh <= 0) return progress;
        double next = progress + kmh / 3.6 * seconds / length;
        return next > 1 ? 0 : next;
    }

    private static String payload(double[] at, double speed, String tripId) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", Math.round(at[0] * 1e6) / 1e6);
        o.addProperty("longitude", Math.round(at[1] * 1e6) / 1e6);
        o.addProperty("speed", speed);
        o.addProperty("tripid", tripId);
        return o.toString();
    }
}
