package app.compat;

public interface EstadisticasCallback extends BaseCallback {
}
