/*
 * Settings screen for the PDF reader: it ignores the action argument and adds a
 * FragmentSettingPDF, tagged "pdf", into the activity_setting container in one committed
 * transaction.
 */
package com.torbedor.iReader.PDF.ui;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.setting.ui.ActivityReaderSetting;
import com.torbedor.iReader.setting.ui.FragmentSettingPDF;

public class ActivitySettingPDF extends ActivityReaderSetting {

	@Override
	public void addSettingFragment(String action) {

		fragmentTransaction = getFragmentManager().beginTransaction();
		FragmentSettingPDF mFragmentSettingPDF = new FragmentSettingPDF();
		fragmentTransaction.add(R.id.activity_setting, mFragmentSettingPDF, "pdf");
		fragmentTransaction.commit();

	}
}
