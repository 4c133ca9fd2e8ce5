package com.bratador.trakomadmin.views.activities;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.databinding.TrakomNoticeDetailsActivityBinding;
import com.bratador.trakomadmin.models.NoticeBoardPojo;
import com.bratador.trakomadmin.others.utils.Commonutils;

/**
 * One notice in full, opened by NoticeBoardAdapter's "view" link with the extras "notice" (the
 * NoticeBoardPojo) and "pos" (its row; the list numbers rows from 1): the notice's HTML, then who
 * sent it and when. The toolbar's back arrow closes it.
 */
public class TrakomWebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrakomNoticeDetailsActivityBinding binding = TrakomNoticeDetailsActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        NoticeBoardPojo notice = (NoticeBoardPojo) getIntent().getSerializableExtra("notice");
        setSupportActionBar(binding.toolBarOther.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(getString(R.string.notice_title, getIntent().getIntExtra("pos", 0) + 1));
        String sentBy = getString(R.string.notice_sent_by,
                TextUtils.htmlEncode(Commonutils.isValidOrEmptyString(notice.getCreatedby())),
                TextUtils.htmlEncode(Commonutils.isValidOrEmptyString(notice.getCreateddate())));
        binding.noticeContentTv.loadDataWithBaseURL(null, Commonutils.isValidOrEmptyString(notice.getMessage())
                + "<p><i>" + sentBy + "</i></p>", "text/html", "UTF-8", null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
