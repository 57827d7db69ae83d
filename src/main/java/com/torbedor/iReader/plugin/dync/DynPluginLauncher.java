package com.torbedor.iReader.plugin.dync;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.online.ui.booklist.add.BookListAddFragment;
import com.torbedor.iReader.plugin.PluginManager;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens pages by address. "plugin://<pluginId>/<Fragment>" pages come from the named plugin and
 * are shown in the activity's cover fragment stack; when the plugin is not installed nothing is
 * opened and callers fall back (createFragment returns null, the open methods return false).
 * Any other address is a web page opened in ActivityWeb.
 */
public class DynPluginLauncher {

    private static final String TAG = "DynPluginLauncher";
    private static final String SCHEME = "plugin://";
    private static final String FRAGMENT_SCHEME = "fragment://";

    /**
     * Host pages opened by name.
     */
    private static final Map<String, Class<? extends BaseFragment>> HOST_PAGES = new HashMap<>();

    static {
        HOST_PAGES.put("BookListAddFragment", BookListAddFragment.class);
    }

    /**
     * "plugin://<pluginId>", to which "/<Fragment>" is appended.
     */
    public static String getPluginPath(String pluginId) {
        return SCHEME + pluginId;
    }

    public static String getPluginPrefix(String pluginId) {
        return getPluginPath(pluginId);
    }

    /**
     * The address of a host page that callers open by name ("fragment://<class>"), or null when no
     * host page has that name.
     */
    public static String resolveFragment(String name) {
        Class<? extends BaseFragment> page = HOST_PAGES.get(name);
        return page == null ? null : FRAGMENT_SCHEME + page.getName();
    }

    /**
     * The plugin page that replaces a host fragment, or null when no installed plugin replaces it.
     * Replacements are declared by plugins, and none is installed.
     */
    public static String getPluginClassName(String hostClassName) {
        return null;
    }

    /**
     * The fragment of a plugin page with the arguments set, or null when the address is not a
     * plugin page, the plugin is not installed or the fragment cannot be created.
     */
    public static BaseFragment createFragment(String pluginPage, Bundle args) {
        String pluginId = pluginIdOf(pluginPage);
        if (pluginId == null || !PluginManager.loadDiffPlugin(pluginId)) {
            return null;
        }
        Uri page = Uri.parse(pluginPage);
        String className = page.getLastPathSegment();
        // a page named without its package is the plugin's own: com.torbedor.iReader.plugin.<name
        // after "pluginwebdiff_">; the address's query is handed to it with the arguments
        if (className != null && className.indexOf('.') < 0) {
            className = "com.torbedor.iReader.plugin." + pluginId.replace("pluginwebdiff_", "") + "." + className;
        }
        if (!TextUtils.isEmpty(page.getQuery())) {
            args = args == null ? new Bundle() : new Bundle(args);
            for (String name : page.getQueryParameterNames()) {
                args.putString(name, page.getQueryParameter(name));
            }
        }
        try {
            Class<?> cls = Class.forName(className, true, DynPluginLauncher.class.getClassLoader());
            BaseFragment fragment = (BaseFragment) cls.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            LOG.E(TAG, "cannot create " + pluginPage, e);
            return null;
        }
    }

    public static boolean startFragment(Activity activity, String pluginPage, Bundle args) {
        return open(false, activity, pluginPage, args, -1, true);
    }

    public static boolean startPluginForResult(Activity activity, String pluginPage, Bundle args, int requestCode) {
        return open(false, activity, pluginPage, args, requestCode, true);
    }

    public static boolean startPage(Activity activity, String url, Bundle args) {
        return open(false, activity, url, args, -1, true);
    }

    public static boolean launch(Activity activity, String url, Bundle args) {
        return open(false, activity, url, args, -1, true);
    }

    public static boolean launch(Activity activity, String url, Bundle args, int requestCode, boolean isPlugin) {
        return open(false, activity, url, args, requestCode, isPlugin);
    }

    public static boolean openUrl(Activity activity, String url, Bundle args) {
        return open(false, activity, url, args, -1, true);
    }

    public static boolean openUrl(Activity activity, String url, Bundle args, int requestCode, boolean isPlugin) {
        return open(false, activity, url, args, requestCode, isPlugin);
    }

    public static boolean openWebPage(boolean animate, Activity activity, String url, Bundle args, int requestCode,
                                      boolean isPlugin) {
        return open(animate, activity, url, args, requestCode, isPlugin);
    }

    /**
     * Opens the address. A web page gets the arguments as intent extras and is started for a
     * result when requestCode is 0 or more; animate fades the new page in. isPlugin says whether
     * the caller allows plugin pages: a plugin address is only followed when it is set.
     */
    public static boolean open(boolean animate, Activity activity, String url, Bundle args, int requestCode,
                               boolean isPlugin) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith(FRAGMENT_SCHEME)) {
            return openHostPage(activity, url.substring(FRAGMENT_SCHEME.length()), args, requestCode);
        }
        if (pluginIdOf(url) != null) {
            BaseFragment fragment = isPlugin ? createFragment(url, args) : null;
            if (fragment == null || !(activity instanceof ActivityBase)) {
                LOG.E(TAG, "cannot open plugin page " + url);
                return false;
            }
            if (requestCode >= 0) {
                ((ActivityBase) activity).getCoverFragmentManager().startFragmentForResult(fragment, requestCode);
            } else {
                ((ActivityBase) activity).getCoverFragmentManager().startFragment(fragment);
            }
            return true;
        }
        Intent intent = new Intent(activity, ActivityWeb.class);
        if (args != null) {
            intent.putExtras(args);
        }
        intent.putExtra("url", url);
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        if (animate) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
        return true;
    }

    /**
     * Opens a host page (by class name) on the activity's page stack, for a result when requestCode
     * is 0 or more.
     */
    private static boolean openHostPage(Activity activity, String className, Bundle args, int requestCode) {
        if (!(activity instanceof ActivityBase)) {
            return false;
        }
        try {
            BaseFragment fragment = (BaseFragment) Class.forName(className).newInstance();
            fragment.setArguments(args);
            if (requestCode >= 0) {
                ((ActivityBase) activity).getCoverFragmentManager().startFragmentForResult(fragment, requestCode);
            } else {
                ((ActivityBase) activity).getCoverFragmentManager().startFragment(fragment);
            }
            return true;
        } catch (Exception e) {
            LOG.E(TAG, "cannot open page " + className, e);
            return false;
        }
    }

    /**
     * The plugin id of "plugin://<pluginId>/...", or null for other addresses.
     */
    private static String pluginIdOf(String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return null;
        }
        int end = url.indexOf('/', SCHEME.length());
        return end > SCHEME.length() ? url.substring(SCHEME.length(), end) : null;
    }
}
