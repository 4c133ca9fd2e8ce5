/*
 * Shows face-recognition attendance records in a RecyclerView, one row per record with the student
 * name, admission number, log time and an icon for whether the record has synced. The adapter
 * keeps the list it was given and reads it by position on every bind. setItems refills that same
 * list in place and redraws all rows, so the caller's list object changes as well.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.entity.FaceRecAttendanceEntity;
import com.bratador.trakomadmin.others.utils.Commonutils;

import java.util.ArrayList;
import java.util.List;

public class FaceAttendanceReportAdapter extends RecyclerView.Adapter<FaceAttendanceReportAdapter.ViewHolder> {
    FragmentActivity activity;
    /**
     * Held by reference, not copied, so setItems below also changes the list the caller passed in.
     */
    ArrayList<FaceRecAttendanceEntity> attendanceEntities;
    public FaceAttendanceReportAdapter(FragmentActivity activity, ArrayList<FaceRecAttendanceEntity> attendanceEntities){
        this.activity=activity;
        this.attendanceEntities=attendanceEntities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.face_report_item, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Position comes from RecyclerView and always falls within getItemCount, which is this
        // list's size.
        FaceRecAttendanceEntity attendanceEntity=attendanceEntities.get(position);
        holder.studentNameTv.setText(Commonutils.getPersonName(attendanceEntity.getStudentName()));
        holder.admissionNoTv.setText(attendanceEntity.getAdmissionNo());
        holder.reportedTime.setText(attendanceEntity.getLogTime());
        // Both branches set an image, so a recycled row never keeps the icon of the record it
        // showed before: unsynced records get the cloud-sync icon, synced ones the sync-done icon.
        if(!attendanceEntities.get(position).isSynced()) {
            holder.syncStatusIv.setImageResource(R.drawable.baseline_cloud_sync);
        }else {
            holder.syncStatusIv.setImageResource(R.drawable.baseline_cloud_sync_done);
        }
    }

    @Override
    public int getItemCount() {
        return attendanceEntities.size();
    }
    /**
     * Clears first and then copies, so if the argument is this adapter's own list, the clear
     * empties it and the adapter shows nothing; notifyDataSetChanged redraws every row because no
     * per-item change is computed.
     */
    public void setItems(List<FaceRecAttendanceEntity> faceRecAttendanceEntities){
        attendanceEntities.clear();
        attendanceEntities.addAll(faceRecAttendanceEntities);
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's child views once per inflated row, so each bind reuses them instead of
     * searching the view tree again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatImageView syncStatusIv;
        AppCompatTextView studentNameTv,admissionNoTv,reportedTime;

        public ViewHolder(View v) {
            super(v);
            studentNameTv= v.findViewById(R.id.student_name_tv);
            admissionNoTv= v.findViewById(R.id.admission_no_tv);
            reportedTime= v.findViewById(R.id.reported_time);
            syncStatusIv=v.findViewById(R.id.sync_status_iv);
        }
    }
}
