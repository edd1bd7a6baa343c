package rs.evvinor.reports;

import java.awt.Dialog;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.util.JRLoader;
import net.sf.jasperreports.view.JasperViewer;

import rs.evvinor.db.commons.PzFirma;
import rs.evvinor.db.PzDokument;
import rs.evvinor.reports.engine.standard.PzDataSourceExtended;
import rs.evvinor.swing.PzDialog;
import rs.evvinor.swing.exceptionhandlers.PzMysqlExceptionHandler;

/**
 * Fills the program's JasperReports reports and shows them. A report is named by the path of
 * its compiled file (rs/evvinor/reports/compiled/x.jasper); one that is not compiled yet is
 * compiled on first use from its design, rs/evvinor/reports/x.jrxml.
 */
public class PzReportManager {

	private static Map<String, JasperReport> reports = new HashMap<String, JasperReport>();

	static synchronized JasperReport getReport(String path) throws JRException {
		JasperReport report = reports.get(path);
		if (report == null) {
			ClassLoader loader = PzReportManager.class.getClassLoader();
			InputStream compiled = loader.getResourceAsStream(path);
			report = compiled != null ? (JasperReport) JRLoader.loadObject(compiled)
					: JasperCompileManager.compileReport(loader.getResourceAsStream(path.replace("/compiled/", "/").replace(".jasper", ".jrxml")));
			reports.put(path, report);
		}
		return report;
	}

	/**
	 * Fills the report with the data source and the parameters and shows it in a window with the
	 * given title.
	 */
	public static void createAndShowReport(PzDialog parent, JRDataSource dataSource, String path, Map<String, Object> parameters, String title) throws JRException {
		show(JasperFillManager.fillReport(getReport(path), parameters, dataSource), title);
	}

	/**
	 * Shows the report of the document: rs/evvinor/reports/compiled/dokument.&lt;tip&gt;.jasper (a
	 * type without its own design gets the general dokument.jasper), filled with its article lines
	 * under the document's and the own firm's data. A failure is shown to the user.
	 */
	public static void createAndShowReport(PzDialog parent, PzDokument dokument) {
		try {
			List<Object> zaglavlje = new ArrayList<Object>();
			zaglavlje.add(dokument);
			zaglavlje.add(PzFirma.getFirma());
			String naziv = "dokument." + dokument.getTip().toLowerCase();
			if (PzReportManager.class.getClassLoader().getResource("rs/evvinor/reports/" + naziv + ".jrxml") == null) {
				naziv = "dokument";
			}
			createAndShowReport(parent, new PzDataSourceExtended(zaglavlje, dokument.getStavke()),
					"rs/evvinor/reports/compiled/" + naziv + ".jasper", new HashMap<String, Object>(),
					dokument.getOznDokumenta());
		} catch (Exception e) {
			PzMysqlExceptionHandler.handle(parent, e);
		}
	}

	/**
	 * Shows the report of each document of the list.
	 */
	public static void createAndShowReports(PzDialog parent, List<?> dokumenti, Object unused1, Object unused2) {
		for (Object dokument : dokumenti) {
			createAndShowReport(parent, (PzDokument) dokument);
		}
	}

	private static void show(JasperPrint print, String title) {
		JasperViewer viewer = new JasperViewer(print, false);
		viewer.setTitle(title);
		// The report is opened from a modal dialog, which must not block it.
		viewer.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		viewer.setVisible(true);
		viewer.toFront();
	}
}
