// Stand-in for the Trakom Admin app's backend server (test/dev only): the endpoints the app calls
// under /api/, each reading and changing the in-memory Store. The JSON key names and value types
// are the ones the app's presenters and models parse (see the comment on each handler).
// Every school-scoped request answers 401 when that school has no open session.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.Http.Bad;
import standin.backend.Http.Reply;
import standin.backend.Http.Req;
import standin.backend.Http.Unauthorized;
import standin.backend.Store.AlertSetting;
import standin.backend.Store.Confirmation;
import standin.backend.Store.Device;
import standin.backend.Store.ExtraRoute;
import standin.backend.Store.Notice;
import standin.backend.Store.Notification;
import standin.backend.Store.Route;
import standin.backend.Store.School;
import standin.backend.Store.SchoolClass;
import standin.backend.Store.SmsTemplate;
import standin.backend.Store.Stop;
import standin.backend.Store.Student;
import standin.backend.Store.Trip;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.backend.Http.obj;
import static standin.backend.Store.DROP;
import static standin.backend.Store.PICK_UP;

final class Api {
    /** Formats the app parses or shows. */
    static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss", HISTORY = "dd-MM-yyyy HH:mm:ss",
            LOG_TIME = "yyyy-MM-dd'T'HH:mm:ss", CLOCK = "hh:mm a";

    /** The six alert settings and the values the app's lists offer (Const.LIST_TIME/DISTANCE/SPEED, units dropped). */
    static final Map<String, List<String>> ALERT_VALUES = new LinkedHashMap<>();
    static {
        List<String> time = Arrays.asList("5", "10", "15", "20", "30", "45", "60");
        ALERT_VALUES.put("HoldTime", time);
        ALERT_VALUES.put("HoldSmsTime", time);
        ALERT_VALUES.put("BusDiversion", Arrays.asList("100", "200", "300", "500", "1000"));
        ALERT_VALUES.put("DiversionSmsTime", time);
        ALERT_VALUES.put("SpeedLimit", Arrays.asList("30", "40", "50", "60", "70", "80"));
        ALERT_VALUES.put("SpeedSmsTime", time);
    }

    /** Cruising speed (km/h) of a bus whose ride has just been started. */
    static final double START_SPEED = 25;

    private final Store s;

    Api(Store store) { this.s = store; }

    /** Routes a request by its path under /api/ (case-insensitive, as the real ASP.NET backend). */
    Reply handle(Req q) {
        String[] p = q.segments;
        if (p.length == 0) return Reply.status(404);
        boolean get = q.method.equals("GET"), post = q.method.equals("POST");
        String a = p[0].toLowerCase(Locale.ROOT), b = p.length > 1 ? p[1] : null;
        int n = p.length;
        switch (a) {
            case "adminlogin":
                if (post && n == 2 && b.equalsIgnoreCase("AdminAuthentication")) return login(q, "ADMIN");
                break;
            case "faceadminlogin":
                if (post && n == 1) return login(q, "FACEADMIN");
                break;
            case "adminnotificationshistory":
                if (get && n == 2) return history(b);
                break;
            case "setconfiguration":
                if (get && n == 2) return alertSettings(b);
                if (post && n == 1) return saveAlertSettings(q);
                break;
            case "configsmstemplates":
                if (get && n == 2) return smsTemplates(b);
                break;
            case "tracebusv2":
                if (post && n == 1) return traceBuses(q);
                break;
            case "trackvehicles":
                if (post && n == 1) return trackVehicles(q);
                break;
            case "schedulestops":
                if (post && n == 1) return scheduleStops(q);
                break;
            case "getroutepath":
                if (get && n == 2) return routePath(b);
                break;
            case "routewithtripstatus":
                if (get && n == 2) return rides(b);
                break;
            case "toggletripstatus":
                if (post && n == 1) return toggleTrip(q);
                break;
            case "rideconfirmation":
                if (get && n == 2) return rideConfirmation(b);
                break;
            case "adminnotice":
                if (get && n == 2) return notices(b);
                if (post && n == 2 && b.equalsIgnoreCase("AddAdminNotice")) return addNotice(q);
                break;
            case "routedetails":
                if (get && n == 2) return routeDetails(b);
                break;
            case "getclassesbyschoolid":
                if (get && n == 2) return classes(b);
                break;
            case "getstudentsbyschoolid":
                if (get && n == 2) return students(b);
                break;
            case "routesbyschoolid":
                if (post && n == 1) return routesWithDirection(q);
                break;
            case "allotteddevice":
                if (get && n == 2) return devices(b);
                if (post && n == 1) return addDevice(q);
                break;
            case "modifyallotteddevice":
                if (get && n == 2) return device(b);
                if (post && n == 1) return modifyDevice(q);
                break;
            case "releasealloteddevice": // the app's spelling
            case "releaseallotteddevice":
                if (post && n == 2) return releaseDevice(b);
                break;
            case "getnonrfidstudentsbyschoolandclassid":
                if (get && n == 1) return studentsWithoutCard(q);
                break;
            case "assignstudentrfid":
                if (post && n == 1) return assignCard(q);
                break;
            case "getallstudentbyclassidapi":
                if (post && n == 1) return studentsOfClass(q);
                break;
            case "faceencoded":
                if (post && n == 1) return registerFace(q);
                if (get && n == 1) return faces(q);
                break;
            case "faceimage":
                if (get && n == 2) return faceImage(b);
                break;
            case "faceregattendancev2":
                if (post && n == 1) return saveAttendance(q);
                break;
            case "adminlogindetail":
                if (post && n == 1) return saveLoginDetail(q);
                break;
            default:
                break;
        }
        return Reply.status(404);
    }

    // ---------------------------------------------------------------- sessions and logins

    /** The school must exist and have an open session, otherwise the request is unauthorised. */
    private School session(String schoolId) {
        School school = schoolId == null ? null : s.school(schoolId.trim());
        if (school == null || !s.sessions.contains(school.id)) throw new Unauthorized();
        return school;
    }

    /** LoginPresenter (codes 1 and 30): res_Obj is AdminDtlsPojo. */
    private Reply login(Req q, String loginType) {
        String user = q.param("username"), password = q.param("password");
        if (blank(user) || blank(password)) return Reply.fail("Username and password are required");
        for (Store.Admin a : s.admins) {
            if (a.loginType.equals(loginType) && a.username.equalsIgnoreCase(user.trim()) && a.password.equals(password)) {
                School school = s.school(a.schoolId);
                s.sessions.add(school.id);
                String[] year = academicYear(school);
                return Reply.ok("Login successful", obj(
                        "identity", a.id, "stoppageId", "0", "school_id", school.id, "loginType", a.loginType,
                        "routeid", "0", "school_name", school.name, "school_address", school.address,
                        "username", a.username, "email", a.email, "latitude", school.latitude,
                        "longitude", school.longitude, "phone", a.phone, "mentor_id", a.id, "mentor_jid", null,
                        "academicStartDate", year[0], "academicEndDate", year[1],
                        "schoollogo", null, "studentid", null, "mentorName", a.name, "roles", a.roles));
            }
        }
        return Reply.fail("Invalid username or password");
    }

    /** The school's academic year that contains today, as {"yyyy-MM-dd" start, end}. */
    private static String[] academicYear(School school) {
        String start = school.academicStartMonthDay == null ? "06-01" : school.academicStartMonthDay;
        String end = school.academicEndMonthDay == null ? "03-31" : school.academicEndMonthDay;
        LocalDate today = LocalDate.now();
        int year = today.format(DateTimeFormatter.ofPattern("MM-dd")).compareTo(start) >= 0 ? today.getYear() : today.getYear() - 1;
        int endYear = end.compareTo(start) > 0 ? year : year + 1;
        return new String[]{year + "-" + start, endYear + "-" + end};
    }

    /** DeviceDtlsSyncService (code 18): one record per user, a new token replaces the old one. */
    private Reply saveLoginDetail(Req q) {
        JsonObject body = q.jsonObject();
        String user = str(body, "UserId");
        if (blank(user)) throw new Bad("UserId is required");
        Store.Admin admin = null;
        for (Store.Admin a : s.admins) if (a.username.equalsIgnoreCase(user)) admin = a;
        if (admin == null) return Reply.fail("Unknown user " + user);
        session(admin.schoolId);
        if (blank(str(body, "FcmToken"))) throw new Bad("FcmToken is required");
        JsonObject record = body.deepCopy();
        record.addProperty("SavedOn", fmt(DATE_TIME, System.currentTimeMillis()));
        s.loginDetails.put(admin.username, record);
        return Reply.ok("Device details saved", null);
    }

    // ---------------------------------------------------------------- history, alerts, SMS

    /** HistoryPresenter (code 22): SchoolId, NotificationType (ints), NotificationSentOn dd-MM-yyyy HH:mm:ss. */
    private Reply history(String schoolId) {
        School school = session(schoolId);
        List<Notification> list = new ArrayList<>();
        for (Notification n : s.notifications) if (n.schoolId.equals(school.id)) list.add(0, n); // ties: latest added first
        list.sort(Comparator.comparingLong((Notification n) -> n.sentAt).reversed());
        JsonArray out = new JsonArray();
        for (Notification n : list) {
            out.add(obj("NotificationId", n.id, "SchoolId", number(n.schoolId), "NotificationType", n.type,
                    "NotificationMessage", n.message, "NotificationSentOn", fmt(HISTORY, n.sentAt)));
        }
        return Reply.ok(list.isEmpty() ? "No notifications" : "Notifications", out);
    }

    /** ConfigAlertsPresenter (code 4): [AlertsConfiguration {schoolId, key, value}]. */
    private Reply alertSettings(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (String key : ALERT_VALUES.keySet()) {
            for (AlertSetting a : s.alertSettings) {
                if (a.schoolId.equals(school.id) && a.key.equals(key)) out.add(obj("schoolId", a.schoolId, "key", a.key, "value", a.value));
            }
        }
        return Reply.ok("Configuration", out);
    }

    /** ConfigAlertsPresenter (code 5): a JSON array of the six {schoolId, key, value}. */
    private Reply saveAlertSettings(Req q) {
        JsonElement body = q.json();
        if (!body.isJsonArray() || body.getAsJsonArray().size() == 0) throw new Bad("A JSON array of settings is required");
        String schoolId = null;
        Map<String, String> values = new LinkedHashMap<>();
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) throw new Bad("Each setting must be an object");
            JsonObject o = e.getAsJsonObject();
            String sid = str(o, "schoolId"), key = str(o, "key"), value = str(o, "value");
            if (blank(sid) || blank(key) || value == null) throw new Bad("Each setting needs schoolId, key and value");
            if (schoolId != null && !schoolId.equals(sid)) throw new Bad("All settings must be for one school");
            schoolId = sid;
            values.put(key, value);
        }
        School school = session(schoolId);
        for (Map.Entry<String, String> v : values.entrySet()) {
            List<String> allowed = ALERT_VALUES.get(v.getKey());
            if (allowed == null) return Reply.fail("Unknown setting " + v.getKey());
            if (!allowed.contains(v.getValue())) return Reply.fail("Invalid value " + v.getValue() + " for " + v.getKey());
        }
        for (Map.Entry<String, String> v : values.entrySet()) {
            AlertSetting found = null;
            for (AlertSetting a : s.alertSettings) if (a.schoolId.equals(school.id) && a.key.equals(v.getKey())) found = a;
            if (found == null) {
                found = new AlertSetting();
                found.schoolId = school.id;
                found.key = v.getKey();
                s.alertSettings.add(found);
            }
            found.value = v.getValue();
        }
        return Reply.ok("Alert configuration saved successfully", null);
    }

    /** SmsTemplatePresenter (code 6): [SmsTemplatePojo]. */
    private Reply smsTemplates(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (SmsTemplate t : s.smsTemplates) {
            if (!t.schoolID.equals(school.id) || t.isDelete) continue;
            out.add(obj("templateID", t.templateID, "schoolID", t.schoolID, "messageType", t.messageType,
                    "messageTemplate", t.messageTemplate, "createOn", fmt(DATE_TIME, t.createdAt), "DeletedOn", null,
                    "isDelete", t.isDelete, "isEnabled", t.isEnabled));
        }
        return Reply.ok("SMS templates", out);
    }

    // ---------------------------------------------------------------- tracing buses

    /** TraceBusPresenter (code 17): the running trips as [TraceBusesModel]; routeID "0" means all routes. */
    private Reply traceBuses(Req q) {
        School school = session(q.required("schoolId"));
        String routeId = q.param("routeID");
        if (blank(routeId)) routeId = "0";
        if (!routeId.equals("0")) {
            Route r = s.route(routeId.trim());
            if (r == null || !r.schoolId.equals(school.id)) return Reply.fail("Route not found");
        }
        JsonArray out = new JsonArray();
        for (Trip t : s.trips) {
            Route r = s.route(t.routeId);
            if (!t.running || !r.schoolId.equals(school.id)) continue;
            if (!routeId.equals("0") && !r.id.equals(routeId.trim())) continue;
            double[] at = Store.positionOf(r, t.direction, t.progress);
            boolean moving = t.speed > 1;
            out.add(obj("TripId", t.id, "Direction", t.direction, "RouteId", number(r.id), "RouteName", r.name,
                    "RouteChannel", t.channel, "TripStartedOn", fmt(DATE_TIME, t.startedAt), "TripEndedOn", null,
                    "CurrentLocations", obj("Latitude", coord(at[0]), "Longitude", coord(at[1]),
                            "TripBusFlag", moving ? 1 : 0, "Speed", speed(t.speed)),
                    "StopDetail", stopDetails(r, t), "DriverName", driverName(t), "VehicleNo", vehicleNo(t),
                    "StartTime", scheduledStart(r, t.direction), "EndTime", scheduledEnd(r, t.direction),
                    "movingStatus", moving, "LogDateTime", fmt(DATE_TIME, t.loggedAt), "RunningStatus", moving ? 1 : 0));
        }
        return Reply.ok(out.size() == 0 ? "No running buses" : "Running buses", out);
    }

    /** TraceBusPresenter (code 26): every tracked vehicle as [TraceVehicles24By7Model]. */
    private Reply trackVehicles(Req q) {
        School school = session(q.required("SchoolId"));
        JsonArray out = new JsonArray();
        for (Store.Vehicle v : s.vehicles) {
            if (!v.schoolId.equals(school.id)) continue;
            Route r = s.route(v.routeId);
            double[] at = r == null ? new double[]{0, 0} : Store.positionOf(r, v.direction, v.progress);
            out.add(obj("TripId", v.tripId, "Latitude", round(at[0]), "Longitude", round(at[1]), "Speed", speed(v.speed),
                    "LogTime", fmt(LOG_TIME, v.loggedAt), "LogDateTimeStr", fmt(DATE_TIME, v.loggedAt),
                    "IsOffline", v.offline, "Route_id", r == null ? null : number(r.id), "Route_name", r == null ? null : r.name,
                    "Schedule_Id", r == null ? null : number(r.id), "Vehicle_no", v.vehicleNo, "Driver_name", v.driverName,
                    "Trip_Channel", v.channel, "Started_At", fmt(DATE_TIME, v.startedAt), "Direction", v.direction,
                    "IMEI", v.imei, "IsConventionalDevice", false, "IsRFIDDevice", true, "IsDeleted", false));
        }
        return Reply.ok("Vehicles", out);
    }

    /** TraceBusPresenter (code 25): the route's stops in order as [StopDetail]; ScheduleID is the route id. */
    private Reply scheduleStops(Req q) {
        Route r = s.route(q.required("ScheduleID"));
        if (r == null) return Reply.fail("Route not found");
        session(r.schoolId);
        return Reply.ok("Stops", stopDetails(r, s.tripShownFor(r)));
    }

    /** The route's stops as StopDetail; IsMessageSent (1 reached, 0 not) is the given trip's. */
    private JsonArray stopDetails(Route r, Trip trip) {
        JsonArray out = new JsonArray();
        List<double[]> path = r.path;
        double total = Store.length(path);
        double[] source = path.get(0), school = path.get(path.size() - 1);
        double previous = 0;
        for (int i = 0; i < r.stops.size(); i++) {
            Stop st = r.stops.get(i);
            double along = Store.stopProgress(r, PICK_UP, st) * total;
            double next = i + 1 < r.stops.size() ? Store.stopProgress(r, PICK_UP, r.stops.get(i + 1)) * total : total;
            double[] at = {Double.parseDouble(st.latitude), Double.parseDouble(st.longitude)};
            int students = s.studentsAtStop(st.id);
            Long reachedAt = trip == null ? null : trip.reachedAt.get(st.id);
            int reached = reachedAt != null ? 1 : 0;
            int dropReached = reachedAt != null && trip.direction == DROP ? 1 : 0;
            out.add(obj("stoppage_id", st.id, "Route_id", number(r.id), "route_name", r.name,
                    "stoppage_name", st.name, "stoppage_address", st.address,
                    "latitude", st.latitude, "longitude", st.longitude,
                    "upward_time", st.upwardTime, "downward_time", st.downwardTime,
                    "IsMessageSent", reached, "IsStudentDropMessageSent", dropReached,
                    "NumberOfStudentsUpwards", students, "NumberOfStudentsDownwards", students,
                    "RoutetoStop1DistanceUp", (int) along, "RoutetoStop1DistanceDown", (int) (total - along),
                    "StopToStopDistanceUp", (int) (along - previous), "StopToStopDistanceDown", (int) (next - along),
                    "DirectDistanceUp", (int) Store.meters(source, at), "DirectDistanceDown", (int) Store.meters(school, at),
                    "IsDelete", 0, "checkCount", students, "presentCount", reached * students,
                    "ReachedTime", fmt(CLOCK, reachedAt)));
            previous = along;
        }
        return out;
    }

    /** TraceBusPresenter/RoutesPresenter (code 9): RouteDetailsCombinedPojo. */
    private Reply routePath(String routeId) {
        Route r = s.route(routeId);
        if (r == null) return Reply.fail("Route not found");
        session(r.schoolId);
        JsonArray stops = new JsonArray();
        Trip shown = s.tripShownFor(r);
        for (Stop st : r.stops) {
            int students = s.studentsAtStop(st.id);
            String reached = shown != null && shown.reachedAt.containsKey(st.id) ? "1" : "0";
            String dropReached = shown != null && shown.direction == DROP ? reached : "0";
            stops.add(obj("stoppage_id", String.valueOf(st.id), "Route_id", r.id, "stoppage_name", st.name,
                    "stoppage_address", st.address, "route_name", r.name, "latitude", st.latitude, "longitude", st.longitude,
                    "upward_time", st.upwardTime, "downward_time", st.downwardTime, "IsMessageSent", reached,
                    "IsStudentDropMessageSent", dropReached,
                    "NumberOfStudentsUpwards", String.valueOf(students), "NumberOfStudentsDownwards", String.valueOf(students)));
        }
        JsonArray path = new JsonArray();
        for (double[] pt : r.path) path.add(obj("latitude", coord(pt[0]), "longitude", coord(pt[1])));
        return Reply.ok("Route path", obj("RouteInfo", obj("RouteTable", routeDtls(r), "stoppage_detail", stops), "RoutePath", path));
    }

    // ---------------------------------------------------------------- rides

    /** RidesPresenter (code 21): today's trips as [BusRidePojo]; Direction true = pick-up. */
    private Reply rides(String schoolId) {
        School school = session(schoolId);
        int enabledSms = 0;
        for (SmsTemplate t : s.smsTemplates) if (t.schoolID.equals(school.id) && t.isEnabled && !t.isDelete) enabledSms++;
        JsonArray out = new JsonArray();
        for (Route r : s.routesOf(school.id)) {
            for (int dir : new int[]{PICK_UP, DROP}) {
                Trip t = r.serves(dir) ? tripFor(r, dir) : null;
                if (t == null) continue;
                boolean pickUp = dir == PICK_UP;
                double[] at = t.running ? Store.positionOf(r, dir, t.progress) : new double[]{0, 0};
                out.add(obj("TripId", t.id, "RouteId", r.id, "RouteName", r.name, "Direction", pickUp, "IsRunning", t.running,
                        "SourceAddress", pickUp ? r.source : r.destination, "DestinationAddress", pickUp ? r.destination : r.source,
                        "DriverName", driverName(t), "DriverPhone", driverPhone(t),
                        "ScheduledStartTime", scheduledStart(r, dir), "ScheduledEndTime", scheduledEnd(r, dir),
                        "StartedTime", fmt(DATE_TIME, t.startedAt), "EndedTime", t.running ? null : fmt(DATE_TIME, t.endedAt),
                        "TotalStudentCount", String.valueOf(s.studentsOnRoute(r)), "SentStudentCount", String.valueOf(t.sentStudentCount),
                        "EnabledSmsCount", String.valueOf(enabledSms), "SentMessageCount", String.valueOf(t.sentMessageCount),
                        "ActualSmsCount", String.valueOf(t.sentMessageCount), "AcConnected", null,
                        "Latitude", round(at[0]), "Longitude", round(at[1])));
            }
        }
        return Reply.ok("Rides", out);
    }

    /** RidesPresenter (code 19): asks the bus to start or end a ride; res_Obj is the confirmation id. */
    private Reply toggleTrip(Req q) {
        Route r = s.route(q.required("RouteId"));
        if (r == null) return Reply.fail("Route not found");
        session(r.schoolId);
        String d = q.required("Direction");
        int dir;
        if (d.equals("1") || d.equalsIgnoreCase("true")) dir = PICK_UP;
        else if (d.equals("0") || d.equalsIgnoreCase("false")) dir = DROP;
        else return Reply.fail("Direction must be 1 (pick-up) or 0 (drop)");
        String type = q.required("ToggleType").toUpperCase(Locale.ROOT);
        if (!type.equals("START") && !type.equals("END")) return Reply.fail("ToggleType must be START or END");
        String ride = r.name + " (" + (dir == PICK_UP ? "Pick-Up" : "Drop") + ")";
        if (!r.serves(dir)) return Reply.fail(ride + " is not a trip of this route");
        Trip t = tripFor(r, dir);
        if (type.equals("START") && t.running) return Reply.fail(ride + " is already running");
        if (type.equals("END") && !t.running) return Reply.fail(ride + " is not running");
        for (Confirmation c : s.confirmations) { // the same request still waiting for the bus
            if (!c.applied && c.routeId.equals(r.id) && c.direction == dir && c.toggleType.equals(type)) {
                return Reply.ok("Request already sent to the bus", c.id);
            }
        }
        Confirmation c = new Confirmation();
        c.id = s.newId();
        c.routeId = r.id;
        c.direction = dir;
        c.toggleType = type;
        c.state = "CONNECTING";
        s.confirmations.add(c);
        return Reply.ok("Request sent to the bus", c.id);
    }

    /**
     * Ride confirmation screen (code 20): res_Obj is the state string. The bus device is not here,
     * so each poll moves it one step: CONNECTING, WAITING, then CONFIRM, which applies the change.
     */
    private Reply rideConfirmation(String id) {
        Confirmation c = null;
        for (Confirmation x : s.confirmations) if (x.id.equals(id)) c = x;
        if (c == null) return Reply.fail("Ride confirmation not found");
        Route r = s.route(c.routeId);
        session(r.schoolId);
        c.polls++;
        c.state = c.polls == 1 ? "CONNECTING" : c.polls == 2 ? "WAITING" : "CONFIRM";
        if (c.state.equals("CONFIRM") && !c.applied) {
            c.applied = true;
            applyToggle(r, tripFor(r, c.direction), c.toggleType.equals("START"));
        }
        return Reply.ok("Ride status", c.state);
    }

    private void applyToggle(Route r, Trip t, boolean start) {
        long now = System.currentTimeMillis();
        String ride = r.name + " (" + (t.direction == PICK_UP ? "Pick-Up" : "Drop") + ")";
        if (start && !t.running) {
            t.running = true;
            t.startedAt = now;
            t.endedAt = null;
            t.loggedAt = now;
            t.progress = 0;
            t.speed = START_SPEED;
            t.channel = s.channelFor(t);
            t.sentMessageCount = 0;
            t.sentStudentCount = 0;
            t.reachedAt.clear();
            notify(r.schoolId, 2, ride + " started from " + (t.direction == PICK_UP ? r.source : r.destination) + ".");
        } else if (!start && t.running) {
            t.running = false;
            t.endedAt = now;
            t.speed = 0;
            t.channel = null;
            notify(r.schoolId, 3, ride + " ended" + (t.progress >= 0.99 ? " at " + (t.direction == PICK_UP ? r.destination : r.source) : "") + ".");
        }
    }

    private void notify(String schoolId, int type, String message) {
        Notification n = new Notification();
        n.id = Integer.parseInt(s.newId());
        n.schoolId = schoolId;
        n.type = type;
        n.message = message;
        n.sentAt = System.currentTimeMillis();
        s.notifications.add(n);
    }

    /** The trip of a route and direction, created idle if the seed had none. */
    private Trip tripFor(Route r, int dir) {
        Trip t = s.trip(r.id, dir);
        if (t == null) {
            t = new Trip();
            t.id = s.newId();
            t.routeId = r.id;
            t.direction = dir;
            s.trips.add(t);
        }
        return t;
    }

    private String driverName(Trip t) {
        Device d = s.deviceFor(t.routeId, t.direction, null);
        return d != null ? d.driverName : t.driverName;
    }

    private String driverPhone(Trip t) {
        Device d = s.deviceFor(t.routeId, t.direction, null);
        return d != null ? d.phone : t.driverPhone;
    }

    private String vehicleNo(Trip t) {
        Device d = s.deviceFor(t.routeId, t.direction, null);
        return d != null ? d.busRegNo : t.vehicleNo;
    }

    private static String scheduledStart(Route r, int dir) { return dir == PICK_UP ? r.upwardStartTime : r.downwardStartTime; }

    private static String scheduledEnd(Route r, int dir) { return dir == PICK_UP ? r.upwardEndTime : r.downwardEndTime; }

    // ---------------------------------------------------------------- notices

    /** NoticeBoardPresenter (code 2): [NoticeBoardPojo], newest first. */
    private Reply notices(String schoolId) {
        School school = session(schoolId);
        List<Notice> list = new ArrayList<>();
        for (Notice n : s.notices) if (n.schoolId.equals(school.id)) list.add(0, n); // ties: latest added first
        list.sort(Comparator.comparingLong((Notice n) -> n.createdAt).reversed());
        JsonArray out = new JsonArray();
        for (Notice n : list) {
            out.add(obj("NoticeId", n.id, "message", n.message, "createdby", n.createdBy,
                    "createddate", fmt(HISTORY, n.createdAt), "ParticipantsId", String.join(",", participants(n)),
                    "NoticeBoardType", n.type, "NoticeTo", n.noticeTo));
        }
        return Reply.ok("Notices", out);
    }

    /** NoticeBoardPresenter (code 3): form message, schoolId, createdBy, NoticeBoardType, NoticeTo. */
    private Reply addNotice(Req q) {
        School school = session(q.required("schoolId"));
        String message = q.param("message");
        if (blank(message)) return Reply.fail("The notice message is empty");
        String type = q.required("NoticeBoardType").toUpperCase(Locale.ROOT);
        if (!Arrays.asList("ROUTE", "CLASS", "STUDENT", "ALL").contains(type)) return Reply.fail("Unknown notice type " + type);
        Set<String> ids = new LinkedHashSet<>();
        String to = q.param("NoticeTo");
        if (to != null && !to.equalsIgnoreCase("null")) {
            for (String id : to.split(",")) if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        if (type.equals("ALL")) {
            ids.clear();
        } else {
            if (ids.isEmpty()) return Reply.fail("Please select the recipients of the notice");
            for (String id : ids) {
                boolean known = type.equals("ROUTE") ? in(s.route(id), school) : type.equals("CLASS") ? in(s.schoolClass(id), school) : in(s.student(id), school);
                if (!known) return Reply.fail("Unknown " + type.toLowerCase(Locale.ROOT) + " id " + id);
            }
        }
        Notice n = new Notice();
        n.id = s.newId();
        n.schoolId = school.id;
        n.message = message.trim();
        n.createdBy = blank(q.param("createdBy")) ? school.name : q.param("createdBy").trim();
        n.type = type;
        n.noticeTo = String.join(",", ids);
        n.createdAt = System.currentTimeMillis();
        s.notices.add(n);
        return Reply.ok("Notice published successfully", obj("NoticeId", n.id));
    }

    /** The ids of the students a notice reaches. */
    private List<String> participants(Notice n) {
        List<String> ids = Arrays.asList(n.noticeTo == null ? new String[0] : n.noticeTo.split(","));
        List<String> out = new ArrayList<>();
        for (Student st : s.students) {
            if (!st.schoolId.equals(n.schoolId)) continue;
            boolean included;
            switch (n.type) {
                case "ROUTE": {
                    Route r = st.stopId == null ? null : s.routeOfStop(st.stopId);
                    included = r != null && ids.contains(r.id);
                    break;
                }
                case "CLASS": included = ids.contains(st.classId); break;
                case "STUDENT": included = ids.contains(st.id); break;
                default: included = true;
            }
            if (included) out.add(st.id);
        }
        return out;
    }

    // ---------------------------------------------------------------- routes, classes, students

    /** RoutesPresenter (code 8): [RouteDtlsPojo]. */
    private Reply routeDetails(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (Route r : s.routesOf(school.id)) out.add(routeDtls(r));
        return Reply.ok("Routes", out);
    }

    private JsonObject routeDtls(Route r) {
        return obj("school_id", r.schoolId, "route_id", r.id, "route_name", r.name, "stoppage_count", String.valueOf(r.stops.size()),
                "stoppageId", null, "stoppage_name", null, "upward_time", r.upwardStartTime, "downward_time", r.downwardStartTime,
                "source", r.source, "Destination", r.destination, "SourceLat", r.sourceLat, "SourceLng", r.sourceLng,
                "DestLat", r.destLat, "DestLng", r.destLng, "ImageNeeded", r.imageNeeded, "ImageInterval", r.imageInterval,
                "UpwardStartTime", r.upwardStartTime, "UpwardEndTime", r.upwardEndTime,
                "DownwardStartTime", r.downwardStartTime, "DownwardEndTime", r.downwardEndTime,
                "ScheduleStartTime", r.upwardStartTime != null ? r.upwardStartTime : r.downwardStartTime,
                "ScheduleEndTime", r.downwardEndTime != null ? r.downwardEndTime : r.upwardEndTime,
                "isUpwardDeviceAssigned", s.deviceFor(r.id, PICK_UP, null) != null,
                "isDownwardDeviceAssigned", s.deviceFor(r.id, DROP, null) != null);
    }

    /** RoutesPresenter (code 29): [SchoolRoutePojo]; Direction null = both, 2 = pick-up only, 1 = drop only. */
    private Reply routesWithDirection(Req q) {
        School school = session(q.required("schoolId"));
        JsonArray out = new JsonArray();
        for (Route r : s.routesOf(school.id)) {
            out.add(obj("RouteId", r.id, "RouteName", r.name, "Direction", r.direction,
                    "UpwardDeviceAssigned", s.deviceFor(r.id, PICK_UP, null) != null,
                    "DownwardDeviceAssigned", s.deviceFor(r.id, DROP, null) != null));
        }
        return Reply.ok("Routes", out);
    }

    /** ClassesPresenter (code 14): [ClassDtlsPojo {Id, Class, StudentCount}]. */
    private Reply classes(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (SchoolClass c : s.classes) {
            if (!c.schoolId.equals(school.id)) continue;
            int count = 0;
            for (Student st : s.students) if (c.id.equals(st.classId)) count++;
            out.add(obj("Id", c.id, "Class", c.name, "StudentCount", String.valueOf(count)));
        }
        return Reply.ok("Classes", out);
    }

    /** StudentPresenter (code 15): [StudentDtlsPojo]. */
    private Reply students(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (Student st : s.students) {
            if (!st.schoolId.equals(school.id)) continue;
            SchoolClass c = s.schoolClass(st.classId);
            out.add(obj("_student_id", st.id, "_student_name", st.name, "_class_Id", st.classId, "_Class", c == null ? null : c.name));
        }
        return Reply.ok("Students", out);
    }

    // ---------------------------------------------------------------- devices

    /** DevicesPresenter (code 7): [DeviceDtlsPojo] with the routes of each direction. */
    private Reply devices(String schoolId) {
        School school = session(schoolId);
        JsonArray out = new JsonArray();
        for (Device d : s.devices) {
            if (!d.schoolId.equals(school.id)) continue;
            JsonArray up = new JsonArray(), down = new JsonArray();
            up.add(routeName(d.upwardRouteId));
            down.add(routeName(d.downwardRouteId));
            for (ExtraRoute x : d.extraRoutes) (x.isUpward == PICK_UP ? up : down).add(routeName(x.routeId));
            out.add(obj("DeviceId", d.id, "DriverName", d.driverName, "PhoneNo", d.phone, "BusRegdNo", d.busRegNo,
                    "IMEI", d.imei, "Upward", up, "Downward", down));
        }
        return Reply.ok("Devices", out);
    }

    private JsonObject routeName(String routeId) {
        Route r = s.route(routeId);
        return obj("RouteId", routeId, "RouteName", r == null ? null : r.name);
    }

    /** AddModDevicePresenter (code 12): DevicePojo; availableRoutes starts with the main upward and downward routes. */
    private Reply device(String phone) {
        Device d = s.deviceByPhone(phone.trim());
        if (d == null) return Reply.fail("No device is allotted to phone " + phone);
        session(d.schoolId);
        JsonArray routes = new JsonArray();
        routes.add(obj("routeId", d.upwardRouteId, "sequence", 0, "isUpward", PICK_UP));
        routes.add(obj("routeId", d.downwardRouteId, "sequence", 1, "isUpward", DROP));
        for (ExtraRoute x : d.extraRoutes) routes.add(obj("routeId", x.routeId, "sequence", routes.size(), "isUpward", x.isUpward));
        return Reply.ok("Device", obj("drivername", d.driverName, "Bus_RegisterNo", d.busRegNo, "phone", d.phone,
                "route_id", d.upwardRouteId, "downward_route_id", d.downwardRouteId, "password", d.password,
                "username", d.username, "Scanner_Id", d.scannerId, "IMEI", d.imei, "availableRoutes", routes));
    }

    /** AddModDevicePresenter (code 11): a JSON DevicePojo; a phone may hold one device only. */
    private Reply addDevice(Req q) {
        JsonObject body = q.jsonObject();
        Device d = new Device();
        d.phone = need(body, "phone");
        String error = fillDevice(d, body, null);
        if (error != null) return Reply.fail(error);
        if (s.deviceByPhone(d.phone) != null) return Reply.fail("Phone number " + d.phone + " is already allotted to a device");
        d.id = s.newId();
        s.devices.add(d);
        return Reply.ok("Device allotted successfully", obj("DeviceId", d.id));
    }

    /** AddModDevicePresenter (code 13): a JSON DevicePojo, the device found by its phone. */
    private Reply modifyDevice(Req q) {
        JsonObject body = q.jsonObject();
        Device existing = s.deviceByPhone(need(body, "phone"));
        if (existing == null) return Reply.fail("No device is allotted to phone " + str(body, "phone"));
        session(existing.schoolId);
        Device changed = new Device();
        changed.phone = existing.phone;
        String error = fillDevice(changed, body, existing);
        if (error != null) return Reply.fail(error);
        changed.id = existing.id;
        s.devices.set(s.devices.indexOf(existing), changed);
        return Reply.ok("Device modified successfully", obj("DeviceId", changed.id));
    }

    /**
     * Copies a DevicePojo into d and checks it: the routes exist in one school with an open
     * session, serve the direction asked, and no other device serves that route direction.
     * Returns an error message, or null when all is well.
     */
    private String fillDevice(Device d, JsonObject body, Device self) {
        d.driverName = need(body, "drivername");
        d.busRegNo = need(body, "Bus_RegisterNo");
        d.upwardRouteId = need(body, "route_id");
        d.downwardRouteId = need(body, "downward_route_id");
        d.password = need(body, "password");
        d.imei = or(str(body, "IMEI"), self == null ? null : self.imei);
        d.username = or(str(body, "username"), self == null ? d.phone : self.username);
        d.scannerId = or(str(body, "Scanner_Id"), self == null ? "0" : self.scannerId);
        Route up = s.route(d.upwardRouteId), down = s.route(d.downwardRouteId);
        if (up == null) return "Upward route " + d.upwardRouteId + " not found";
        d.schoolId = up.schoolId;
        session(d.schoolId);
        if (down == null || !down.schoolId.equals(d.schoolId)) return "Downward route " + d.downwardRouteId + " not found";
        JsonArray extras = body.has("availableRoutes") && body.get("availableRoutes").isJsonArray() ? body.getAsJsonArray("availableRoutes") : new JsonArray();
        for (JsonElement e : extras) {
            if (!e.isJsonObject()) return "Each additional route must be an object";
            ExtraRoute x = new ExtraRoute();
            x.routeId = str(e.getAsJsonObject(), "routeId");
            String seq = str(e.getAsJsonObject(), "sequence"), dir = str(e.getAsJsonObject(), "isUpward");
            if (blank(x.routeId) || dir == null || !(dir.equals("1") || dir.equals("2"))) return "Each additional route needs routeId and isUpward (2 pick-up, 1 drop)";
            x.isUpward = Integer.parseInt(dir);
            x.sequence = seq != null && seq.matches("\\d+") ? Integer.parseInt(seq) : d.extraRoutes.size();
            boolean isMain = x.isUpward == PICK_UP ? x.routeId.equals(d.upwardRouteId) : x.routeId.equals(d.downwardRouteId);
            if (isMain) continue; // the main routes, as GET ModifyAllottedDevice lists them first
            for (ExtraRoute other : d.extraRoutes) {
                if (other.routeId.equals(x.routeId) && other.isUpward == x.isUpward) return "Route " + x.routeId + " is added twice";
            }
            Route r = s.route(x.routeId);
            if (r == null || !r.schoolId.equals(d.schoolId)) return "Additional route " + x.routeId + " not found";
            d.extraRoutes.add(x);
        }
        List<Object[]> wanted = new ArrayList<>();
        wanted.add(new Object[]{up, PICK_UP});
        wanted.add(new Object[]{down, DROP});
        for (ExtraRoute x : d.extraRoutes) wanted.add(new Object[]{s.route(x.routeId), x.isUpward});
        for (Object[] w : wanted) {
            Route r = (Route) w[0];
            int dir = (Integer) w[1];
            String which = dir == PICK_UP ? "pick-up" : "drop";
            if (!r.serves(dir)) return r.name + " has no " + which + " trip";
            Device other = s.deviceFor(r.id, dir, self);
            if (other != null && other.phone.equals(d.phone)) other = null;
            if (other != null) return r.name + " already has a device for " + which + " (" + other.driverName + ")";
        }
        return null;
    }

    /** DevicesPresenter (code 10): removes the device, which frees its routes. */
    private Reply releaseDevice(String phone) {
        Device d = s.deviceByPhone(phone.trim());
        if (d == null) return Reply.fail("No device is allotted to phone " + phone);
        session(d.schoolId);
        s.devices.remove(d);
        return Reply.ok("Device released successfully", null);
    }

    // ---------------------------------------------------------------- NFC cards

    /** NfcRegistration (code 23): [{StudentId, StudentName}] of the class's students without a card. */
    private Reply studentsWithoutCard(Req q) {
        School school = session(q.required("schoolid"));
        SchoolClass c = s.schoolClass(q.required("classid"));
        if (c == null || !c.schoolId.equals(school.id)) return Reply.fail("Class not found");
        JsonArray out = new JsonArray();
        for (Student st : s.students) {
            if (c.id.equals(st.classId) && blank(st.rfid)) out.add(obj("StudentId", st.id, "StudentName", st.name));
        }
        if (out.size() == 0) return Reply.fail("No records found");
        return Reply.ok("Students", out);
    }

    /** NfcRegistration (code 24): binds the card to the student; the card's previous RFID is taken off its holder. */
    private Reply assignCard(Req q) {
        School school = session(q.required("school_id"));
        Student st = s.student(q.required("student_id"));
        if (st == null || !st.schoolId.equals(school.id)) return Reply.fail("Student not found");
        String rfid = q.required("RFID");
        String previous = q.param("PreviousRFID");
        if (blank(previous)) previous = null;
        for (Student other : s.students) {
            if (other != st && rfid.equals(other.rfid) && !rfid.equals(previous)) {
                return Reply.fail("This card is already assigned to " + other.name);
            }
        }
        if (previous != null) {
            for (Student other : s.students) if (previous.equals(other.rfid)) other.rfid = null;
        }
        st.rfid = rfid;
        return Reply.ok("RFID assigned successfully", null);
    }

    // ---------------------------------------------------------------- faces and attendance

    /** FRRegistrationActivity (code 31): a bare JSON array [{student_id, student_name}]. */
    private Reply studentsOfClass(Req q) {
        SchoolClass c = s.schoolClass(q.required("classid"));
        if (c == null) return Reply.fail("Class not found");
        session(c.schoolId);
        JsonArray out = new JsonArray();
        for (Student st : s.students) if (c.id.equals(st.classId)) out.add(obj("student_id", st.id, "student_name", st.name));
        return Reply.json(out);
    }

    /** FRRegistrationActivity (code 32): multipart student_id, encoded_data, device_imei, face_version, file image. */
    private Reply registerFace(Req q) {
        Student st = s.student(q.required("student_id"));
        if (st == null) return Reply.fail("Student not found");
        session(st.schoolId);
        String encoded = q.required("encoded_data");
        if (!isEncoding(encoded)) return Reply.fail("encoded_data is not a face encoding");
        Store.Face f = new Store.Face();
        f.encodedText = encoded;
        f.deviceImei = q.param("device_imei");
        f.faceVersion = q.param("face_version");
        f.registeredAt = System.currentTimeMillis();
        Http.FilePart image = q.files.get("image");
        if (image != null && image.data.length > 0) {
            f.image = image.data;
            f.imageType = imageType(image);
        } else if (st.face != null) {
            f.image = st.face.image;
            f.imageType = st.face.imageType;
        }
        st.face = f;
        return Reply.ok("Added Successfully", obj("StudentId", st.id));
    }

    /** SyncAdapter (code 34): the school's face records as [StudentFaceTableEntity]. */
    private Reply faces(Req q) {
        School school = session(q.required("id"));
        JsonArray out = new JsonArray();
        for (Student st : s.students) {
            if (!st.schoolId.equals(school.id) || st.face == null) continue;
            String image = st.face.image == null ? null : "https://" + q.host + "/api/FaceImage/" + st.id + "?v=" + st.face.registeredAt;
            out.add(obj("StudentId", number(st.id), "SchoolId", number(school.id), "AdmissionNo", st.admissionNo,
                    "StudentName", st.name, "EncodedText", st.face.encodedText, "ImageFilePath", image));
        }
        return Reply.ok("Face records", out);
    }

    /** The stored photo of a face record (the ImageFilePath above). */
    private Reply faceImage(String studentId) {
        Student st = s.student(studentId);
        if (st == null || st.face == null || st.face.image == null) return Reply.status(404);
        session(st.schoolId);
        return new Reply(200, st.face.imageType, st.face.image);
    }

    /** FaceRecognizeAttendancePresenter (code 33): stores the rows, res_Obj = their DBLogIds. */
    private Reply saveAttendance(Req q) {
        JsonElement body = q.json();
        if (!body.isJsonArray()) throw new Bad("A JSON array of attendance rows is required");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : body.getAsJsonArray()) {
            if (!e.isJsonObject()) continue;
            JsonObject o = e.getAsJsonObject();
            if (blank(str(o, "SchoolId")) || blank(str(o, "AdmissionNo")) || str(o, "DBLogId") == null || !str(o, "DBLogId").matches("-?\\d+")) continue;
            rows.add(o);
        }
        for (JsonObject o : rows) session(str(o, "SchoolId"));
        JsonArray ids = new JsonArray();
        for (JsonObject o : rows) {
            boolean seen = false;
            for (JsonObject old : s.attendance) {
                seen |= same(old, o, "SchoolId") && same(old, o, "DBLogId") && same(old, o, "AdmissionNo") && same(old, o, "LogTime");
            }
            if (!seen) {
                JsonObject row = o.deepCopy();
                for (Student st : s.students) {
                    if (st.schoolId.equals(str(o, "SchoolId")) && st.admissionNo.equals(str(o, "AdmissionNo"))) row.addProperty("StudentId", st.id);
                }
                row.addProperty("ReceivedOn", fmt(DATE_TIME, System.currentTimeMillis()));
                s.attendance.add(row);
            }
            ids.add(Integer.parseInt(str(o, "DBLogId")));
        }
        return Reply.ok("Attendance saved", ids);
    }

    // ---------------------------------------------------------------- small helpers

    private static boolean in(Object resource, School school) {
        if (resource instanceof Route) return ((Route) resource).schoolId.equals(school.id);
        if (resource instanceof SchoolClass) return ((SchoolClass) resource).schoolId.equals(school.id);
        if (resource instanceof Student) return ((Student) resource).schoolId.equals(school.id);
        return false;
    }

    /** The form Commonutils.float2DArrayToString writes: rows split by ';', numbers by ','. */
    private static boolean isEncoding(String text) {
        for (String row : text.split(";")) {
            String[] cols = row.split(",");
            if (row.trim().isEmpty()) return false;
            for (String c : cols) {
                try {
                    Float.parseFloat(c.trim());
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        }
        return true;
    }

    private static String imageType(Http.FilePart f) {
        byte[] b = f.data;
        if (b.length > 3 && (b[0] & 0xFF) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        return f.contentType.startsWith("image/") ? f.contentType : "image/jpeg";
    }

    private static boolean same(JsonObject a, JsonObject b, String key) {
        String x = str(a, key), y = str(b, key);
        return x == null ? y == null : x.equals(y);
    }

    /** A string or number member as trimmed text, null when absent or JSON null. */
    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull() || !o.get(key).isJsonPrimitive()) return null;
        return o.get(key).getAsString().trim();
    }

    private static String need(JsonObject o, String key) {
        String v = str(o, key);
        if (blank(v)) throw new Bad(key + " is required");
        return v;
    }

    private static String or(String value, String fallback) { return blank(value) ? fallback : value; }

    static boolean blank(String v) { return v == null || v.trim().isEmpty() || v.trim().equalsIgnoreCase("null"); }

    /** Ids are numeric strings; the app reads some of them as numbers. */
    private static Object number(String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return id;
        }
    }

    static String fmt(String pattern, Long millis) {
        return millis == null ? null : new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(millis));
    }

    private static String coord(double v) { return String.format(Locale.ROOT, "%.6f", v); }

    private static double round(double v) { return Math.round(v * 1e6) / 1e6; }

    private static String speed(double kmh) { return String.format(Locale.ROOT, "%.0f", kmh); }
}
