/*
 * Builds and checks the form for one tracking device: driver name, bus registration number, phone,
 * IMEI, password with confirmation, and an upward and a downward route. onCreateView inflates the
 * layout, binds the views, then processBundle reads the fragment arguments. processBundle decodes
 * a JSON route list with Gson, sorts it, puts a "Select route" placeholder first and feeds it to
 * both route spinners. In "deviceModify" mode it also decodes the device JSON, moves the device's
 * routes to the top and fills the fields. A host gets the result through getDeviceInfoObj, which
 * runs validate and returns either a new DevicePojo or null.
 */
package com.bratador.trakomadmin.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bratador.trakomadmin.R;
import com.bratador.trakomadmin.interfaces.FragmentInteractionListener;
import com.bratador.trakomadmin.interfaces.adapters.SchoolRouteSpinnerAdapter;
import com.bratador.trakomadmin.models.DevicePojo;
import com.bratador.trakomadmin.models.SchoolRoutePojo;
import com.bratador.trakomadmin.others.utils.Commonutils;
import com.bratador.trakomadmin.others.utils.TrakomLogger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

/**
 * This class is used to register the device
 */
public class DeviceDtlsFragment extends Fragment {

    private EditText driverNameEdt, busRegisterNoEdt, phoneNoEdt, imeiEdit, passwordEdt, confirmPasswordEdt, upWard_Title,downWard_Title;
    private Spinner upWardRouteSpnr,downWardRouteSpnr;
    private Context context;
    ImageView showpwd,showconfirmpwd;
    /**
     * Single list behind both spinners, so spinner positions are indexes into it. Sorted by name
     * with the placeholder at index 0; in modify mode the device's upward and downward routes are
     * re-inserted at indexes 1 and 2.
     */
    private List<SchoolRoutePojo> schoolRoutePojos;
    private final int flag_show_password = 0;
    private View view;
    /**
     * Static flag that validate sets to true once every check passes; nothing in this class sets
     * it back to false.
     */
    public static boolean sIsValidData;
    private SchoolRouteSpinnerAdapter routeSpinnerAdapter;
    /**
     * Value of the "deviceOperationType" argument; "deviceModify" (any case) switches the form to
     * editing an existing device.
     */
    private String opType;
    private FragmentInteractionListener fragmentInteractionListener;
    public static String sRouteId;
    public static boolean sIsForModifyDevice;

    public DeviceDtlsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for the fragment
        view = inflater.inflate(R.layout.add_allocate_device_fragment, container, false);
        // Order matters: initComponents sets the context the spinner adapters need, and generateId
        // binds the views that processBundle fills and selects.
        initComponents(container);
        generateId();
        processBundle();
        return view;
    }

   private void processBundle(){
        Bundle bundle = getArguments();
        // Without arguments the fields stay empty and the spinners get no adapter.
        if (!Commonutils.isNull(bundle)) {
            //For Displaying Route Spinner
            String routeString = bundle.getString("routeDtls");
            if (!Commonutils.isNullString(routeString)) {
                // A TypeToken carries the full List<SchoolRoutePojo> type to Gson, because a plain
                // class literal loses the element type to erasure.
                Type listType = new TypeToken<List<SchoolRoutePojo>>() {
                }.getType();
                schoolRoutePojos = new Gson().fromJson(routeString, listType);
                if(Commonutils.isValidObject(schoolRoutePojos)){
                    // Case-insensitive sort by route name, e.g. "alpha", "Beta", "gamma" instead
                    // of "Beta", "alpha", "gamma".
                    Collections.sort(schoolRoutePojos,
                            (routeObj1, routeObj2) -> routeObj1.getRouteName().compareToIgnoreCase(routeObj2.getRouteName()));
                }

                // Placeholder route with id "-1". validate recognises it by the name "Select
                // route", so that name must stay in step with the checks there.
                SchoolRoutePojo routeDefaultPojo = new SchoolRoutePojo();
                routeDefaultPojo.setRouteName("Select route");
                routeDefaultPojo.setRouteId("-1");
                schoolRoutePojos.add(0, routeDefaultPojo);
                opType = bundle.getString("deviceOperationType");
                if (opType.equalsIgnoreCase("deviceModify")) {
                    String deviceDtlsStr = bundle.getString("deviceDtls");
                    DevicePojo devicePojo = new Gson().fromJson(deviceDtlsStr, DevicePojo.class);
                    // Finds the device's upward route and inserts that same object again at index
                    // 1, right after the placeholder, so it shows near the top of both spinners.
                    if(!Commonutils.isNullString(devicePojo.getRoute_id())){
                        for(int i = 0; i<schoolRoutePojos.size();i++){
                            if(schoolRoutePojos.get(i).getRouteId().equals(devicePojo.getRoute_id())){
                                SchoolRoutePojo selectedUpwardRoutePojo = schoolRoutePojos.get(i);
                                // When one route serves both directions, both assigned flags are
                                // cleared. Otherwise only the downward-assigned flag is set on
                                // this object, which both adapters see because they share the
                                // list.
                                if(devicePojo.getRoute_id().equalsIgnoreCase(devicePojo.getDownward_route_id())){
                                    selectedUpwardRoutePojo.setDownwardDeviceAssigned(false);
                                    selectedUpwardRoutePojo.setUpwardDeviceAssigned(false);
                                }else{
                                    selectedUpwardRoutePojo.setDownwardDeviceAssigned(true);
                                    selectedUpwardRoutePojo.setUpwardDeviceAssigned(false);
                                }

                                // Adds a second reference rather than moving the item. For
                                // example, [Select, A, B, C] with upward route B becomes [Select,
                                // B, A, B, C].
                                schoolRoutePojos.add(1,selectedUpwardRoutePojo);
                                break;
                            }
                        }
                    }
                    if(!Commonutils.isNullString(devicePojo.getDownward_route_id())){
                        for(int i = 0; i<schoolRoutePojos.size();i++){
                            if(schoolRoutePojos.get(i).getRouteId().equals(devicePojo.getDownward_route_id())){
                                // Runs only when the downward route differs from the upward one.
                                // When they match, index 1 already holds that route.
                                if(!(devicePojo.getDownward_route_id().equalsIgnoreCase(devicePojo.getRoute_id()))){
                                    SchoolRoutePojo selectedDownwardRoutePojo = schoolRoutePojos.get(i);
                                    selectedDownwardRoutePojo.setDownwardDeviceAssigned(false);
                                    selectedDownwardRoutePojo.setUpwardDeviceAssigned(true);
                                    // Continuing the example with downward route C: C is found at
                                    // index 4 and inserted at 2, giving [Select, B, C, A, B, C].
                                    schoolRoutePojos.add(2,selectedDownwardRoutePojo);
                                    break;
                                }
                            }
                        }

                    }
                }


                // The spinners get their adapters only after all insertions, so the adapters see
                // the final order.
                populateRouteSpinners();
            }

            //For Showing Details in the fields
            opType = bundle.getString("deviceOperationType");
            // Fields are filled after the spinners have adapters, so the setSelection calls in
            // setDetailsInFields have items to select.
            if (opType.equalsIgnoreCase("deviceModify")) {
                String deviceDtlsStr = bundle.getString("deviceDtls");
                setDetailsInFields(deviceDtlsStr);
            }
        }
    }

    /**
     * Copies each non-empty field of the device JSON into its view, then selects the device's
     * routes in both spinners.
     */
    private void setDetailsInFields(String deviceDtlsStr) {
        if (!Commonutils.isNullString(deviceDtlsStr)) {
            DevicePojo devicePojo = new Gson().fromJson(deviceDtlsStr, DevicePojo.class);
            if (!Commonutils.isNullString(devicePojo.getDrivername())) {
                driverNameEdt.setText(devicePojo.getDrivername());
            }
            if (!Commonutils.isNullString(devicePojo.getBus_RegisterNo())) {
                busRegisterNoEdt.setText(devicePojo.getBus_RegisterNo());
            }
            if (!Commonutils.isNullString(devicePojo.getPhone())) {
                phoneNoEdt.setText(devicePojo.getPhone());
                // The phone field is locked once it is filled from an existing device, so the
                // number cannot be changed while modifying.
                phoneNoEdt.setEnabled(false);
            }
            if (!Commonutils.isNullString(devicePojo.getPassword())) {
                passwordEdt.setText(devicePojo.getPassword());
            }
            if (!Commonutils.isNullString(devicePojo.getIMEI())) {
                imeiEdit.setText(devicePojo.getIMEI());
            }
            // The confirmation field gets the same stored password, so validate's match check
            // passes unless the user edits one of the two.
            if (!Commonutils.isNullString(devicePojo.getPassword())) {
                confirmPasswordEdt.setText(devicePojo.getPassword());
            }
            if (!Commonutils.isNullString(devicePojo.getRoute_id())) {
                // Selects the first matching index. After processBundle's insertion this is index
                // 1, not the route's sorted position.
                for (int i = 0; i < schoolRoutePojos.size(); i++) {
                    if (schoolRoutePojos.get(i).getRouteId().equals(devicePojo.getRoute_id())) {
                        upWardRouteSpnr.setSelection(i);
                        break;
                    }
                }
            }
            if (!Commonutils.isNullString(devicePojo.getDownward_route_id())) {
                // The first match is index 2 when the downward route differs from the upward one,
                // and index 1 when they are the same route.
                for (int i = 0; i < schoolRoutePojos.size(); i++) {
                    if (schoolRoutePojos.get(i).getRouteId().equals(devicePojo.getDownward_route_id())) {
                        downWardRouteSpnr.setSelection(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * To initialize components
     */
    private void initComponents(ViewGroup container) {
        // The container's context is kept for building the spinner adapters.
        context = container.getContext();
    }

    /**
     * To register events
     */
    private void registerEvents() {

    }

    /**
     * To populate the Route Spinners
     */
    private void populateRouteSpinners(){
       // Both adapters share the same list and differ only in the direction string they are given.
       SchoolRouteSpinnerAdapter routeAdapter = new SchoolRouteSpinnerAdapter(context, schoolRoutePojos,"upward");
        upWardRouteSpnr.setAdapter(routeAdapter);
        routeSpinnerAdapter = new SchoolRouteSpinnerAdapter(context, schoolRoutePojos, "downward");
        downWardRouteSpnr.setAdapter(routeSpinnerAdapter);
    }
    /**
     * To validate the input fields
     */
    private boolean validate() {
        // Checks run in form order. The first failure shows a short toast and returns false, so
        // the user sees one message at a time.
        String driverName = driverNameEdt.getText().toString();
        if (Commonutils.isNullString(driverNameEdt.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter driver name!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // A name of exactly 4 characters such as "Ravi" passes, and "Tom" fails.
        if (driverName.length() < 4) {
            Toast.makeText(getActivity(), "Name should contain minimum 4 characters!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Commonutils.isNullString(busRegisterNoEdt.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter bus registration no!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // After trimming, only letters, digits and whitespace are allowed, at least one character.
        // For example "KA 01 AB 1234" passes and "KA-01" fails.
        if(!(busRegisterNoEdt.getText().toString().trim().matches("^[A-Za-z0-9\\s]{1,}$"))){
            Toast.makeText(getActivity(),"Please enter valid bus registration no!" ,Toast.LENGTH_SHORT).show();
            return false;
        }
        String phoneNo = phoneNoEdt.getText().toString();
        if (Commonutils.isNullString(phoneNo)) {
            Toast.makeText(getActivity(), "Please enter phone no!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Only a length under 6 is rejected here. "12345" fails and "123456" passes.
        if (phoneNo.length() < 6) {
            Toast.makeText(getActivity(), "Please enter valid 6 to maximum 16 digits of phone no!", Toast.LENGTH_SHORT).show();
            return false;
        }
        String IMEI = imeiEdit.getText().toString();
        if (Commonutils.isNullString(imeiEdit.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter Device IMEI !", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Rejects lengths under 14, so a 14-character IMEI passes.
        if (IMEI.length() < 14) {
            Toast.makeText(getActivity(), "IMEI no should be greater than 14 digits!", Toast.LENGTH_SHORT).show();
            return false;
        }
        String passWord = passwordEdt.getText().toString();
        if (Commonutils.isNullString(passwordEdt.getText().toString())) {
            Toast.makeText(getActivity(), "Please enter password!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Passwords of 8 or more characters pass.
        if (passWord.length() < 8) {
            Toast.makeText(getActivity(), "Password should contain minimum 8 characters!", Toast.LENGTH_SHORT).show();
            return false;
        }
        if (Commonutils.isNullString(confirmPasswordEdt.getText().toString())) {
            Toast.makeText(getActivity(), "Please confirm password!", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The two empty checks are already guaranteed by the returns above. The comparison is
        // exact and case-sensitive, so "Secret12" and "secret12" do not match.
        if (!Commonutils.isNullString(passwordEdt.getText().toString()) &&
                !Commonutils.isNullString(confirmPasswordEdt.getText().toString()) &&
                !passwordEdt.getText().toString().equals(confirmPasswordEdt.getText().toString())) {
            Toast.makeText(getActivity(), "Password does not match", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Rejects the placeholder by name. Any route whose name equals "Select route" ignoring
        // case would be rejected the same way.
        if(((SchoolRoutePojo) upWardRouteSpnr.getSelectedItem()).getRouteName().equalsIgnoreCase("Select route")){
            Toast.makeText(getActivity(), "Please Select upward route", Toast.LENGTH_SHORT).show();
            return false;
        }

        if(((SchoolRoutePojo) downWardRouteSpnr.getSelectedItem()).getRouteName().equalsIgnoreCase("Select route")){
            Toast.makeText(getActivity(), "Please Select downward route", Toast.LENGTH_SHORT).show();
            return false;
        }
        // Reached only when every check above has passed.
        sIsValidData = true;
        return true;
    }

    /**
     * used to generate all component id
     */
    private void generateId() {
        // Binds every view that the other methods use, and attaches the show/hide toggles to the
        // two password fields.
        driverNameEdt = view.findViewById(R.id.driverNameEdt);
        busRegisterNoEdt = view.findViewById(R.id.busRegisterNoEdt);
        phoneNoEdt = view.findViewById(R.id.phoneNoEdt);
        passwordEdt = view.findViewById(R.id.passwordEdt);
        imeiEdit = view.findViewById(R.id.imeiEdt);
        confirmPasswordEdt = view.findViewById(R.id.confirmPasswordEdt);
        upWardRouteSpnr = view.findViewById(R.id.upWardRouteSpnr);
        downWardRouteSpnr = view.findViewById(R.id.downWardRouteSpnr);
        showpwd = view.findViewById(R.id.showpwd);
        showconfirmpwd = view.findViewById(R.id.showconfirmpwd);
        // Toggle between visible and hidden password input
        showpwd.setOnClickListener(v -> {
            // Any input type other than this exact visible-password combination counts as hidden.
            // So a tap switches to visible text unless the field is already in the visible
            // variation.
            if(passwordEdt.getInputType() == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
                passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showpwd.setImageResource(R.drawable.pwd);
            }
            else{
                passwordEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showpwd.setImageResource(R.drawable.show_password);
            }
            // Puts the cursor back at the end of the text after the input type changes.
            passwordEdt.setSelection(passwordEdt.getText().length());
        });
        // Same toggle as above, applied to the confirmation field with its own icon.
        showconfirmpwd.setOnClickListener(v -> {
            if(confirmPasswordEdt.getInputType() == (InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD)){
                confirmPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                showconfirmpwd.setImageResource(R.drawable.pwd);
            }
            else{
                confirmPasswordEdt.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                showconfirmpwd.setImageResource(R.drawable.show_password);
            }
            confirmPasswordEdt.setSelection(confirmPasswordEdt.getText().length());
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host activity does not implement FragmentInteractionListener, the cast fails,
            // the exception is logged and the listener stays null.
            fragmentInteractionListener = (FragmentInteractionListener) activity;
        } catch (Exception exception) {
            TrakomLogger.getTrakomLogger().error(exception);
        }
    }

    /**
     * To create the device details object based on the user input
     *
     * @return device
     */
    public DevicePojo getDeviceInfoObj() {
        // Returns null when any check fails, after validate has shown its toast, so callers must
        // test for null before using the result.
        if (validate()) {
            String driverName = driverNameEdt.getText().toString();
            String busRegisterNo = busRegisterNoEdt.getText().toString();
            String phoneNo = phoneNoEdt.getText().toString();
            String routeId = ((SchoolRoutePojo) upWardRouteSpnr.getSelectedItem()).getRouteId() + "";
            String password = passwordEdt.getText().toString();
            String IMEI = imeiEdit.getText().toString();
            String downwardRouteID= ((SchoolRoutePojo) downWardRouteSpnr.getSelectedItem()).getRouteId() + "";
            // The phone number is passed in two argument positions, along with a fixed "0" and a
            // null. What each position means is set by DevicePojo's constructor.
            return new DevicePojo(driverName, busRegisterNo, phoneNo, routeId, password, phoneNo, "0", downwardRouteID, null, IMEI);
        } else {
            return null;
        }
    }
}
