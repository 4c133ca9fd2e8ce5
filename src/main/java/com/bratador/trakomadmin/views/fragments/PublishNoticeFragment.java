package com.bratador.trakomadmin.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bratador.trakomadmin.R;

/**
 * Content tab of the notice screen: the text of the new notice.
 */
public class PublishNoticeFragment extends Fragment {
    private EditText noticeContentEditText;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.publish_notice_fragment, container, false);
        noticeContentEditText = view.findViewById(R.id.noticeContentEditText);
        return view;
    }

    /**
     * The typed text, trimmed; empty before the tab has been shown.
     */
    public String getNoticeContent() {
        if (noticeContentEditText == null) {
            return "";
        }
        return noticeContentEditText.getText().toString().trim();
    }
}
