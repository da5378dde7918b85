/*
 * The part of the Android system that Robolectric leaves to its user: binding the app's services.
 * Robolectric answers bindService with no binder, so each service of the manifest is created
 * here and its binder handed to whoever binds it; stopServices destroys them, as the system does
 * when the app goes away.
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

public class Host {

    private static final List<ServiceController<? extends Service>> running = new ArrayList<>();

    public static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceInfo[] services = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
        for (ServiceInfo info : services) {
            Class<? extends Service> type = Class.forName(info.name).asSubclass(Service.class);
            ComponentName name = new ComponentName(app, type);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, new Intent().setComponent(name)).create();
            running.add(controller);
            Service service = controller.get();
            shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(new Intent().setComponent(name)));
        }
    }

    public static void stopServices() {
        for (ServiceController<? extends Service> controller : running) controller.destroy();
        running.clear();
    }
}
