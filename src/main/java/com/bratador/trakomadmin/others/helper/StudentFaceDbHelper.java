/*
 * Keeps the local student face table, the in-memory face embedding map and the face-recognition
 * attendance table in step for one school. updateStudentData parses a server JSON array into
 * StudentFaceTableEntity rows and replaces that school's stored rows. It then rebuilds the
 * embedding map from the same list, while readFaceEmbedding rebuilds it from the rows already
 * stored for the school id in preferences. A recognized student leads to an unsynced attendance
 * row, inserted on a one-thread executor, after which the sync listener is started. The sync then
 * uses getAllPendingAttendance to list unsynced rows and updateSyncAttendance to mark the ids the
 * server returns.
 */
package com.bratador.trakomadmin.others.helper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.facerecognize.SimilarityClassifier;
import com.bratador.trakomadmin.models.PreferenceHelper;
import com.bratador.trakomadmin.others.app.ApplicationController;
import com.bratador.trakomadmin.others.dao.StudentFaceRecognizeDao;
import com.bratador.trakomadmin.others.database.DatabaseClient;
import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;
import com.bratador.trakomadmin.others.entity.StudentFaceTableEntity;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;

public class StudentFaceDbHelper {
    /**
     * Holds whichever instance getInstance built last.
     */
    static StudentFaceDbHelper studentFaceDbHelper;

    /**
     * Each call builds a new instance and overwrites the static field, so two calls never return
     * the same object.
     */
    public static synchronized StudentFaceDbHelper getInstance() {
        studentFaceDbHelper = new StudentFaceDbHelper();
        return studentFaceDbHelper;
    }

    /**
     * The lock is on this instance, so it orders only calls made through the same object.
     */
    public synchronized void updateStudentData(JSONArray resObj, int schoolId) {
        try {
            StudentFaceRecognizeDao studentDao = DatabaseClient.getInstance().getRDataBase().studentDao();

            Gson gson = new Gson();
            TypeToken<List<StudentFaceTableEntity>> token = new TypeToken<List<StudentFaceTableEntity>>() {
            };
            List<StudentFaceTableEntity> fileData = gson.fromJson(resObj.toString(), token.getType());
            // Parsing runs before the delete, so a JsonSyntaxException leaves the stored student
            // rows and the embeddings as they were.
            studentDao.deleteAllStudentBySchoolId(schoolId);
            for (int i = 0; i < fileData.size(); i++) {
                StudentFaceTableEntity studentFaceTableEntity = fileData.get(i);
                // The schoolId argument replaces any school id from the JSON, so the inserted rows
                // match the delete above and the later getAllStudentsbySchoolId lookups.
                studentFaceTableEntity.setSchoolId(schoolId);
                studentDao.insert(studentFaceTableEntity);
                fileData.set(i, studentFaceTableEntity);
            }
            // The embedding map is built from the parsed list in memory, not read back from the
            // database.
            updateFaceEmbeddingKeys(fileData);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the embedding map from the stored rows of the school id saved in preferences, with
     * no network data involved.
     */
    public void readFaceEmbedding(){
        StudentFaceRecognizeDao studentDao = DatabaseClient.getInstance().getRDataBase()
                .studentDao();
        List<StudentFaceTableEntity> allStudentsbySchoolId =
                studentDao.getAllStudentsbySchoolId(Commonutils.parseInt(PreferenceHelper.getPref().getSchoolId()));
        updateFaceEmbeddingKeys(allStudentsbySchoolId);
    }

    public List<StudentFaceTableEntity> getAllRegisteredFaceRecStudents() {
        StudentFaceRecognizeDao studentDao = DatabaseClient.getInstance().getRDataBase()
                .studentDao();
        List<StudentFaceTableEntity> allStudentsbySchoolId =
                studentDao.getAllStudentsbySchoolId(Commonutils.parseInt(PreferenceHelper.getPref().getSchoolId()));
        // A null from the DAO becomes an empty list, so callers can iterate without a null check.
        if (allStudentsbySchoolId == null)
            allStudentsbySchoolId = new ArrayList<>();
        return allStudentsbySchoolId;
    }

    /**
     * Builds a map keyed by admission number and hands the whole map to ApplicationController.
     * Rows without a valid admission number or encoded text are skipped. If two rows share an
     * admission number, the later row replaces the earlier entry.
     */
    private void updateFaceEmbeddingKeys(List<StudentFaceTableEntity> fileData) {
        HashMap<String, SimilarityClassifier.Recognition> registered = new HashMap<>();
        for (StudentFaceTableEntity studentFaceTableEntity : fileData) {
            if (Commonutils.isValidString(studentFaceTableEntity.getAdmissionNo())
                    && Commonutils.isValidString(studentFaceTableEntity.getEncodedText())) {
                SimilarityClassifier.Recognition result = new SimilarityClassifier
                        .Recognition(studentFaceTableEntity.getAdmissionNo(),
                        studentFaceTableEntity.getStudentName(), -1f);
                // The stored encoded text is turned into a 2D float array and attached as the
                // recognition's extra data.
                result.setExtra(Commonutils
                        .stringTo2DFloatArray(studentFaceTableEntity.getEncodedText()));
                registered.put(studentFaceTableEntity.getAdmissionNo(), result);
            }
        }
        ApplicationController.getInstance().updateFaceEmbeddingKeys(registered);
    }

    /**
     * Each call makes its own single-thread executor. shutdown still lets the submitted task run
     * and then ends the thread, so this returns before the insert finishes.
     */
    public void updateStdRecognizedAttendanceStatus(SimilarityClassifier.Recognition student) {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.submit(new InsertAttendance(student.getAdmissionNo()));
        executor.shutdown();
    }

    public List<FaceRecAttendanceEntity> getAllFaceRecAttReportData() {
        List<FaceRecAttendanceEntity> allBySchoolId = DatabaseClient.getInstance()
                .getRDataBase().fcRecAttendanceTableDao()
                .getAllBySchoolId(Commonutils.parseInt(PreferenceHelper.getPref()
                        .getSchoolId()));
        // Empty list instead of null, as in getAllRegisteredFaceRecStudents.
        if (allBySchoolId == null)
            allBySchoolId = new ArrayList<>();
        return allBySchoolId;
    }

    /**
     * Unlike the report query, this list is not filtered by school id.
     */
    public List<FaceRecAttendanceEntity> getAllPendingAttendance() {
        List<FaceRecAttendanceEntity> notSyncedData = DatabaseClient.getInstance()
                .getRDataBase().fcRecAttendanceTableDao()
                .getNotSyncedData();
        if (notSyncedData == null)
            notSyncedData = new ArrayList<>();
        return notSyncedData;
    }

    /**
     * Marks each id as synced one at a time. A non-integer entry makes getInt throw at that index.
     * For example, with [5, "x", 7], id 5 is updated, then the JSONException stops the loop and 7
     * stays unsynced.
     */
    public void updateSyncAttendance(JSONArray faceRecSyncId) {
        if (faceRecSyncId == null)
            return;
        try {
            Integer[] syncIds = new Integer[faceRecSyncId.length()];
            for (int i = 0; i < faceRecSyncId.length(); i++) {
                syncIds[i] = faceRecSyncId.getInt(i);
                DatabaseClient.getInstance().getRDataBase()
                        .fcRecAttendanceTableDao().updateSyncAttendance(syncIds[i]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runnable that turns one recognized admission number into a stored attendance row, then
     * starts the sync listener.
     */
    static class InsertAttendance implements Runnable {
        private final String admissionNo;

        public InsertAttendance(String admissionNo) {
            this.admissionNo = admissionNo;
        }

        @Override
        public void run() {
            // Precondition: a student row must exist for this admission number and school.
            // Otherwise the field reads below throw on the executor thread and no row is inserted.
            StudentFaceTableEntity studentFaceTableEntity =
                    DatabaseClient.getInstance().getRDataBase().studentDao()
                    .getStudentDetails(admissionNo, Commonutils.parseInt(PreferenceHelper
                            .getPref().getSchoolId()));

            // Locale.ENGLISH keeps the formatted digits and separators independent of the device
            // locale. The two new Date() calls below are separate, so log time and created time
            // can differ if a second boundary passes between them.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH);
            FaceRecAttendanceEntity entity = new FaceRecAttendanceEntity();
            entity.setStudentName(studentFaceTableEntity.getStudentName());
            // Starting unsynced puts the row in getNotSyncedData until updateSyncAttendance marks
            // it.
            entity.setSynced(false);
            entity.setAdmissionNo(admissionNo);
            entity.setLogTime(simpleDateFormat.format(new Date()));
            entity.setCreatedOn(simpleDateFormat.format(new Date()));
            // Appending "" turns a null username into the string "null" rather than leaving it
            // null.
            entity.setCreatedBy(PreferenceHelper.getPref().getUsername()+"");
            entity.setScannerId("0");
            entity.setUserId(studentFaceTableEntity.getStudentId()+"");
            // The school id comes from the student row, not from preferences.
            entity.setSchoolId(studentFaceTableEntity.getSchoolId());
            entity.setCameraNo(Commonutils.getIMEI());
            entity.setIpAddress(Commonutils.getDeviceIPAddress(true));
            DatabaseClient.getInstance().getRDataBase().fcRecAttendanceTableDao()
                    .insert(entity);
            // The sync listener starts only after the insert, so the new row is already stored
            // when sync reads pending rows.
            ApplicationController.getInstance().startSyncFaceAttendanceListener();
        }
    }

}
