/*
 * Wraps an attachment reference together with a document repository. The name and path come from
 * the reference, while check-in, check-out and content reads go through the repository using that
 * path. Each repository or I/O failure is rethrown as WFException with a localized message naming
 * the attachment.
 */
package com.calravio.workflow.iflowcustom.engineimpl;

import com.fujitsu.iflow.model.wfadapter.DocRepository;
import com.fujitsu.iflow.model.workflow.AttachmentRef;
import com.calravio.workflow.engineintf.Attachment;
import com.calravio.workflow.engineintf.WFException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.MessageFormat;

class AttachmentImpl implements Attachment {
	private AttachmentRef attachmentRef;
	private DocRepository docRepository;
	
	AttachmentImpl(AttachmentRef attachmentRef, DocRepository docRepository) {
		this.attachmentRef = attachmentRef;
		this.docRepository = docRepository;
	}

	public void checkInAttachment(File clientFile) throws WFException {
		try {
			// Only the client file's path string is passed to the repository; the attachment
			// reference is not consulted here.
			this.docRepository.checkIn(clientFile.toString());
		} catch (Exception e) {
			Object[] args = { getName() };
			String message = MessageFormat.format(Resources
					.get("ERROR_CHECKINGIN_ATTACHMENT"), args);
			throw new WFException(message, e);
		}
	}

	public void checkOutAttachment(File clientFile, boolean lock) throws WFException {
		try {
			// The lock flag is handed straight to the repository's check-out.
			this.docRepository.checkOut(getPath(), clientFile, lock);
		} catch (Exception e) {
			Object[] args = { getName() };
			String message = MessageFormat.format(Resources
					.get("ERROR_CHECKOUT_ATTACHMENT"), args);
			throw new WFException(message, e);
		}
	}

	com.fujitsu.iflow.model.workflow.AttachmentRef getAttachmentRef() {
		return this.attachmentRef;
	}

	public byte[] getContent() throws WFException {
		try {
			// A non-locking check-out gives a local file, which is then read into memory.
			File attachmentFile = this.docRepository.checkOut(getPath(), false);

			//Now Copy the contents of the Document Attachment received
			//in the form of the file into the bytearray, and return.
			InputStream fis = new FileInputStream(attachmentFile);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int intRead;

			try {
				// Read one byte at a time.
				while ((intRead = fis.read()) != -1) {
			      baos.write(intRead);
				}
			} finally {
				// Close Input/Output Streams, on a read error too
				fis.close();
				// Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
				// below still returns the bytes.
				baos.close();
			}
			
			return baos.toByteArray();
		} catch (Exception e) {
			// Check-out, open and read failures all end here with the same download message.
			Object[] args = { getName() };
			String message = MessageFormat.format(Resources
					.get("ERROR_DOWNLOADING_ATTACHMENT"), args);
			throw new WFException(message, e);
		}
	}

	public String getName() {
		return this.attachmentRef.getName();
	}

	public String getPath() {
		return this.attachmentRef.getPath();
	}
	
}
