/*
 * Lists students with a registered face, showing the name, the admission number rendered as HTML
 * and a round photo fetched over the network through a shared Volley image loader. Each row holder
 * remembers its pending image request. When RecyclerView rebinds a row to another student, the old
 * request is cancelled before a new one starts. setItems refills the held list in place and
 * redraws all rows.
 */
package com.bratador.trakomadmin.interfaces.adapters;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.ImageLoader;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.others.entity.StudentFaceTableEntity;
import com.bratador.trakomadmin.others.networking.CustomVolleyRequestQueue;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.widgets.CircularNetworkImageView;

import java.util.ArrayList;
import java.util.List;

public class FaceRegStudentsAdapter extends RecyclerView.Adapter<FaceRegStudentsAdapter.ViewHolder> {
    FragmentActivity activity;
    /**
     * Held by reference, so setItems also clears and refills the caller's list.
     */
    ArrayList<StudentFaceTableEntity> studentEntitieList;
    public FaceRegStudentsAdapter(FragmentActivity activity, ArrayList<StudentFaceTableEntity> entities){
        this.activity=activity;
        this.studentEntitieList=entities;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.face_registerd_students, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        StudentFaceTableEntity studentEntitie= studentEntitieList.get(position);
        holder.studentNameTv.setText(Commonutils.getPersonName(studentEntitie.getStudentName()));
        // When the admission number is not valid, the fallback HTML is shown with its label in
        // bold; a valid number also goes through Html.fromHtml, so any markup inside it is
        // interpreted.
        holder.admissionNoTv.setText(Html.fromHtml(Commonutils.isValidStringOrDef(studentEntitie.getAdmissionNo(), "<b>Admission No</b>: Not Available")));
        // Cancelling the earlier request stops a previous student's photo from arriving late and
        // overwriting this recycled row.
        if (holder.imageContainer != null) {
            holder.imageContainer.cancelRequest();
            holder.imageContainer = null;
        }
        if(Commonutils.isValidString(studentEntitie.getImageFilePath())) {
            // face_scanner serves as both the placeholder while loading and the image on error,
            // and the returned container is kept so the next bind can cancel it.
            holder.imageContainer = CustomVolleyRequestQueue.getInstance(activity).getImageLoader()
                    .get(studentEntitie.getImageFilePath(), ImageLoader.getImageListener(holder.studentImage,
                            R.drawable.face_scanner, R.drawable.face_scanner));
        }else {
            // With no path, no request is made and imageContainer stays null, so the next bind has
            // nothing to cancel.
            holder.studentImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.face_scanner));
        }
    }

    @Override
    public int getItemCount() {
        return studentEntitieList.size();
    }
    /**
     * If the argument is this adapter's own list, clear empties it before the copy and the adapter
     * ends up empty.
     */
    public void setItems(List<StudentFaceTableEntity> studentEntities){
        studentEntitieList.clear();
        studentEntitieList.addAll(studentEntities);
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView studentNameTv,admissionNoTv;
        CircularNetworkImageView studentImage;
        /**
         * The image request currently loading into this row, or null when there is none; only
         * onBindViewHolder sets and cancels it.
         */
        ImageLoader.ImageContainer imageContainer;
        public ViewHolder(View v) {
            super(v);
            studentNameTv= v.findViewById(R.id.student_name_tv);
            admissionNoTv= v.findViewById(R.id.admission_no_tv);
            studentImage=v.findViewById(R.id.student_image);
        }
    }
}
