package com.bratador.trakomadmin.views.activities.face;

import androidx.appcompat.app.AppCompatActivity;

public class ScanFaceRecognizeActivity extends AppCompatActivity {
}
