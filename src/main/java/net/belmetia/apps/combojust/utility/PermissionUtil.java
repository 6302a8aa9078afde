package net.belmetia.apps.combojust.utility;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Static helpers only. The class is abstract so it is never instantiated.
 */
public abstract class PermissionUtil {

    /**
     * Verifica que el resultado de la peticion de permisos no tiene un estado denegado
     * @param grantResults Array con el resultado de peticion denegada o concedida
     */
    public static boolean verifyPermissions(int[] grantResults) {
        // Una peticion cancelada no trae resultados
        if (grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            // Return si no está garantizado el permiso
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // Todos los permisos están concedidos
        return true;
    }

    /**
     * Verifica los permisos para cada plataforma
     * En las plataformas inferiores a la 23 se otorgan automaticamente
     */
    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        // Necesitamos nuevas verificaciones para Marshmallow +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String perm : permissions) {
                int permissionResult = activity.checkSelfPermission(perm);
                if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Verifica los permisos para cada plataforma
     * En las plataformas inferiores a la 23 se otorgan automaticamente
     */
    public static boolean hasSelfPermission(Activity activity, String permission) {
        // Necesitamos nuevas verificaciones para Marshmallow +
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionResult = activity.checkSelfPermission(permission);
            if (permissionResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
