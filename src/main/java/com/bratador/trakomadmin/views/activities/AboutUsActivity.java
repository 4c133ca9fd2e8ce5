package com.bratador.trakomadmin.views.activities;

import androidx.appcompat.app.AppCompatActivity;

public class AboutUsActivity extends AppCompatActivity {
}
