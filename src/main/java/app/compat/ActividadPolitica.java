package app.compat;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.diberplus.app.R;

/**
 * The privacy policy page opened from the settings screen.
 */
public final class ActividadPolitica extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView texto = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        texto.setPadding(padding, padding, padding, padding);
        texto.setText(R.string.politica_texto);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(texto);
        setContentView(scroll);
    }
}
