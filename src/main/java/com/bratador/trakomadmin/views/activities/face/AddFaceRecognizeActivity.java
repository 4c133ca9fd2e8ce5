package com.bratador.trakomadmin.views.activities.face;

import androidx.appcompat.app.AppCompatActivity;

public class AddFaceRecognizeActivity extends AppCompatActivity {
}
