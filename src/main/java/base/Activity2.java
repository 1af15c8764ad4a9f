package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's activity base: every screen extends it (it once stood as base.Activity2, base.Activity2 and base.Activity2).
 * Toolbar and action bar calls go to appcompat's own setSupportActionBar and getSupportActionBar.
 */
public class Activity2 extends AppCompatActivity {
}
