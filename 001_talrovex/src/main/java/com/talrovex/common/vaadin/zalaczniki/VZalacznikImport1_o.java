/*
 * First step of importing an attachment. When PobierzPlik reports a finished upload, the window
 * closes and checks the file size against the PathUtil limit. It then shows the second-step
 * window, which the subclass builds through newVZalacznikImport2_o, as a modal. Errors from either
 * step are shown in an error box.
 */
package com.talrovex.common.vaadin.zalaczniki;

import com.talrovex.common.share.exception.ServiceException;
import com.talrovex.common.share.util.PathUtil;
import com.talrovex.common.share.viewModel.zalacznik.BaseZalacznikRelationVM;
import com.talrovex.common.vaadin.controller.CBase2;
import com.talrovex.common.vaadin.controller.MessageBoxV;
import com.talrovex.common.vaadin.spring.SpringApplication;
import com.talrovex.common.vaadin.window.PobierzPlik;

import java.io.File;

public abstract class VZalacznikImport1_o<ZZVM extends BaseZalacznikRelationVM<?>> extends PobierzPlik
{
	private static final long serialVersionUID = 1029564954969285641L;

	protected final CBase2 owner;

	protected final ZZVM zalRelModel;

	protected final Long idRelated;

	public VZalacznikImport1_o(CBase2 owner, ZZVM zzvm, Long idRelated)
	{
		this("Nowy załącznik", owner, zzvm, idRelated);
	}

	public VZalacznikImport1_o(String title, CBase2 owner, ZZVM zzvm, Long idRelated)
	{
		this.owner = owner;
		zalRelModel = zzvm;
		this.idRelated = idRelated;
		setCaption(title);
	}

	@Override
	public void afterUploadSuccess()
	{
		// The UI, name and file are read before close(), because Vaadin's getUI returns null once
		// the window is detached.
		SpringApplication app = getUI();
		String fileName = getFilename();
		File file = getFile();
		close();
		try
		{
			// The comparison is strict, so a file exactly at the limit is accepted.
			if (file.length() > PathUtil.getTemplateSize())
			{
				throw new ServiceException("Rozmiar pliku przekracza maksymalną dopuszczalną wartość (" + PathUtil.getTemplateSizeStr() + ").\nZmiana parametru \"Maksymalny rozmiar importowanego pliku\" jest możliwa po zainstalowaniu programu RxAdmin w wersji 3.4 (lub wyższej).");
			}
			VZalacznikImport2_o<ZZVM> v = newVZalacznikImport2_o(fileName, file);
			app.showModal(v);
		}
		catch (ServiceException e)
		{
			// The upload window is already closed at this point, so after an error the import must
			// be started again.
			MessageBoxV.showError(app, e.getMessage(), e);
		}
	}

	/**
	 * Subclasses build the second step here; its constructor throws ServiceException when MIME
	 * detection fails.
	 */
	public abstract VZalacznikImport2_o<ZZVM> newVZalacznikImport2_o(String fileName, File file) throws ServiceException;
}
