package rs.evvinor.core;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.ServiceLoader;

import javax.persistence.EntityManager;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

import rs.evvinor.core.gui.defaultWidgets.mainView.MainViewWidget;
import rs.evvinor.db.PzEntityManagerFactory;
import rs.evvinor.db.entity.Pzuser;
import rs.evvinor.sifarnici.util.AnalitikaHelper;
import rs.evvinor.sifarnici.util.ProdajaHelper;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

/**
 * The program: the main window with the tree of the modules and the menu bar, the session of the
 * logged user and the extensions found through ServiceLoader.
 */
public class PzApplication extends SingleFrameApplication {

	private static Properties settings;

	private PzSession session;
	private PzWorkbench workbench;
	private PzSettingsManager settingsManager = new PzSettingsManager();
	private PzPropManager propManager;

	public static void main(String[] args) {
		launch(PzApplication.class, args);
	}

	public static PzApplication getApplication() {
		return Application.getInstance(PzApplication.class);
	}

	/**
	 * A setting from pz.properties, or the system property of the same name when it is set.
	 */
	public static synchronized String getSetting(String name) {
		if (settings == null) {
			settings = new Properties();
			try {
				InputStream in = PzApplication.class.getClassLoader().getResourceAsStream("pz.properties");
				settings.load(new InputStreamReader(in, "UTF-8"));
				in.close();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return System.getProperty(name, settings.getProperty(name));
	}

	@Override
	protected void startup() {
		// An error that no dialog handles is still shown to the user.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				PzMysqlExceptionHandler.handle(e instanceof Exception ? (Exception) e : new Exception(e));
			}
		});
		// Sign-in is not rebuilt: the logged user is the one the setting pz.user names.
		EntityManager em = getEmf().createEm();
		Pzuser user = em.find(Pzuser.class, getSetting("pz.user"));
		em.close();
		session = new PzSession(user, new PzSessionStorage(getDataFolder()));
		propManager = new PzPropManager(getDataFolder());
		workbench = new PzWorkbench(this);
		getMainFrame().setTitle("Šifarnici");
		getMainFrame().setJMenuBar(workbench.getWorkbenchMenuBar());
		// Other modules hand in their helpers; here none is set, so their actions stay hidden.
		new AnalitikaHelper().activate();
		new ProdajaHelper().activate();
		for (PzExtension extension : ServiceLoader.load(PzExtension.class)) {
			extension.load();
			extension.initExtension(this);
		}
		show(workbench.getWorkArea());
	}

	public PzSession getSession() {
		return session;
	}

	public PzEntityManagerFactory getEmf() {
		return PzEntityManagerFactory.getInstance();
	}

	public PzWorkbench getWorkbench() {
		return workbench;
	}

	public PzWorkbenchMenuBar getMenuRegistry() {
		return workbench.getWorkbenchMenuBar();
	}

	public MainViewWidget getTreeElementRegistry() {
		return workbench.getMainView();
	}

	public PzSettingsManager getSettingsManager() {
		return settingsManager;
	}

	public PzPropManager getPropManager() {
		return propManager;
	}

	public File getDataFolder() {
		String folder = getSetting("pz.data.folder");
		File file = folder == null || folder.isEmpty() ? new File(System.getProperty("user.home"), ".evvinor/data") : new File(folder);
		file.mkdirs();
		return file;
	}
}
