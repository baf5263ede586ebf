/*
 * View of an attachment that copies its MIME type, size and content bytes once, at construction.
 */
package com.talrovex.common.share.viewModel.zalacznik;

import com.talrovex.common.gmina.model.zalacznik.IZalacznik;
import com.talrovex.common.gmina.util.ZalacznikModelHelper;

	public class BaseZalacznikVM {

		private static final long	serialVersionUID	= -8671373760790096464L;

		private final String		mime;

		private final long			rozmiar;

		private byte[]				tresc;

		public BaseZalacznikVM(final IZalacznik m) {
			this.mime = m.getMime();
			this.rozmiar = m.getRozmiar();

			// Any exception while reading the content leaves tresc null. A caller can therefore
			// get a null array even when rozmiar is non-zero.
			try {
				this.tresc = ZalacznikModelHelper.getByteArray(m);
			} catch (final Exception e) {
				this.tresc = null;
			}
		}

		public String getMime() {
			return this.mime;
		}

		public long getRozmiar() {
			return this.rozmiar;
		}

		public byte[] getTresc() {
			return this.tresc;
		}

	}
