package com.bratador.trakomadmin.views.activities;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.databinding.ActivityManageRidesStatusBinding;
import com.bratador.trakomadmin.interfaces.StatusRidesDataListener;
import com.bratador.trakomadmin.models.RidesStatus;
import com.bratador.trakomadmin.presenters.RidesStatusPresenter;

/**
 * Follows one start or end request (extras "rideId" and "toggleType" from ManageRidesAdapter)
 * until the bus's device confirms it: polls the confirmation's state and marks each step of
 * RidesStatus it has reached. Polling stops once confirmed or when the screen goes; OK closes it,
 * and the rides list refetches when it resumes.
 */
public class ConfirmRidesStatusActivity extends AppCompatActivity implements StatusRidesDataListener {

    private ActivityManageRidesStatusBinding binding;
    private RidesStatusPresenter ridesStatusPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityManageRidesStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolBarOther.toolbar.setTitle("END".equals(getIntent().getStringExtra("toggleType"))
                ? R.string.end_ride
                : R.string.start_ride);
        binding.OkBtn.setOnClickListener(view -> finish());
        showStatus(null);
        ridesStatusPresenter = new RidesStatusPresenter(this);
        ridesStatusPresenter.initRideStatusThread(getIntent().getStringExtra("rideId"));
    }

    @Override
    public void onStatusRidesSuccess(boolean success, String message) {
        showStatus(message);
        if (RidesStatus.CONFIRM.name().equals(message)) {
            ridesStatusPresenter.stopStatusThread();
        }
    }

    @Override
    public void onStatusRidesFailed() {
        // The state stays as shown; the next poll asks again.
    }

    /** Steps up to the one named by status are shown in full, the rest dimmed. */
    private void showStatus(String status) {
        int reached = -1;
        for (RidesStatus step : RidesStatus.values()) {
            if (step.name().equals(status)) {
                reached = step.ordinal();
            }
        }
        mark(reached >= RidesStatus.CONNECTING.ordinal(), binding.connectingDeviceImg, binding.connectingDeviceTv);
        mark(reached >= RidesStatus.WAITING.ordinal(), binding.waitingTripImg, binding.waitingTripTv);
        mark(reached >= RidesStatus.CONFIRM.ordinal(), binding.confirmRidingImg, binding.confirmRidingTv);
    }

    private static void mark(boolean reached, View... views) {
        for (View view : views) {
            view.setAlpha(reached ? 1f : 0.3f);
        }
    }

    @Override
    protected void onDestroy() {
        ridesStatusPresenter.stopStatusThread();
        super.onDestroy();
    }
}
