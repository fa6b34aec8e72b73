package app.compat;

import android.view.View;

import com.diberplus.app.R;

/**
 * The views of a setting row (layout fila_ajuste): the row, its icon, title and switch.
 */
public final class SettingRowBinding {
    public final View row;
    public final View icon;
    public final View title;
    public final View toggle;

    public SettingRowBinding(View row, View icon, View title, View toggle) {
        this.row = row;
        this.icon = icon;
        this.title = title;
        this.toggle = toggle;
    }

    public static SettingRowBinding bind(View row) {
        View icon = ViewBindingUtils.findChildViewById(row, R.id.iconoFila);
        View title = ViewBindingUtils.findChildViewById(row, R.id.tituloFila);
        View toggle = ViewBindingUtils.findChildViewById(row, R.id.switchFila);
        if (icon == null || title == null || toggle == null) {
            ExceptionHelper.fail("Missing required view in setting row: " + row.getResources().getResourceName(row.getId()));
        }
        return new SettingRowBinding(row, icon, title, toggle);
    }
}
