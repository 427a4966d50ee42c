/*
 * Uploads a file to a fixed HTTP endpoint as a multipart POST and sorts the server's text reply
 * into a status. uploadFromFile opens the file and passes the stream to uploadFromStream.
 * uploadFromStream reads it fully through stream2bytes and hands the bytes to uploadFromBytes.
 * uploadFromBytes builds the request with setReqEntity and sends it through
 * HttpClientUtils.asyncExecute. Each step checks its own input and that fileName contains a dot;
 * on bad input or a caught failure it prints the error and returns null instead of throwing, so
 * callers must check for null.
 */
package com.cytavo.common.file.service;

import com.cytavo.common.file.model.UploadReturnModel;
import com.cytavo.common.util.pool.HttpClientUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileUploadService {
	private static final Logger LOGGER = LoggerFactory.getLogger(FileUploadService.class);
	private static final String ENCODING = "UTF-8";
	private static final String UPLOAD_URL = "http://fs1u.fileserver.example/file/upload.php";
	private static final Charset UTF_8 = Charset.forName(ENCODING);

	/**
	 * 功能描述：上传文件
	 * 
	 * @param fileName
	 *            包含扩展名
	 */
	public static UploadReturnModel uploadFromFile(File file, String fileName, Enum fileType) {
		// Stays null unless uploadFromStream returns a model; a non-null fileName is required,
		// since only the presence of a dot is checked.
		UploadReturnModel uploadReturnModel = null;
		if (file != null) {
			if (fileName.contains(".")) {
				InputStream bis = null;
				try {
					bis = new FileInputStream(file);
					uploadReturnModel = uploadFromStream(bis, fileName, fileType);
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					// The stream is closed here rather than in uploadFromStream, because
					// stream2bytes reads to the end without closing it.
					try {
						if (bis != null) {
							bis.close();
						}
					} catch (IOException e) {
						LOGGER.error("文件流关闭错误");
					}
				}
			} else {
				try {
					// Throwing and catching at once only prints a stack trace; the caller sees
					// just the null result.
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				throw new Exception("the file is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uploadReturnModel;
	}

	/**
	 * 功能描述：上传文件
	 * 
	 * @param fileName
	 *            包含扩展名
	 */
	public static UploadReturnModel uploadFromStream(InputStream inputStream, String fileName, Enum fileType) {
		UploadReturnModel uploadReturnModel = null;
		if (inputStream != null) {
			if (fileName.contains(".")) {
				// If reading fails, stream2bytes returns null and uploadFromBytes then reports
				// null bytes and returns null.
				byte[] bytes = stream2bytes(inputStream);
				uploadReturnModel = uploadFromBytes(bytes, fileName, fileType);
			} else {
				try {
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		} else {
			try {
				throw new Exception("the inputStream is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return uploadReturnModel;

	}

	/**
	 * 功能描述：上传文件
	 * 
	 * @param fileName
	 *            包含扩展名
	 */
	public static UploadReturnModel uploadFromBytes(byte[] bytes, String fileName, Enum fileType) {
		UploadReturnModel uploadReturnModel = null;
		// Filled as the reply is read, but only returned once a non-null reply text has been
		// assigned to uploadReturnModel.
		UploadReturnModel uploadReturnModel2 = new UploadReturnModel();
		if (bytes != null) {
			if (fileName.contains(".")) {
				try {
					HttpPost httpPost = new HttpPost(UPLOAD_URL);
					setReqEntity(httpPost, bytes, fileName, fileType);
					HttpEntity httpEntity = HttpClientUtils.asyncExecute(httpPost, 15L);
					if (httpEntity != null) {
						String returnString = EntityUtils.toString(httpEntity);
						// The raw reply text is kept as localUrl whatever status it later gets.
						uploadReturnModel2.setLocalUrl(returnString);
						if (returnString != null) {
							// The checks run in order and the first match wins: a reply containing
							// both markers gets 0, one with only "temp" gets 1, and any other
							// reply gets 2.
							if (returnString.contains("后缀")) {
								uploadReturnModel2.setStatus(0);
							} else if (returnString.contains("temp")) {
								uploadReturnModel2.setStatus(1);
							} else {
								uploadReturnModel2.setStatus(2);
							}
							uploadReturnModel = uploadReturnModel2;
						}
					} else {
						try {
							throw new Exception("the httpEntity is null");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
					// Any failure in building, sending or reading the request lands here, and null
					// is returned.
					e.printStackTrace();
				}
			} else {
				try {
					throw new Exception("the fileName must contains .");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			try {
				throw new Exception("the bytes is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return uploadReturnModel;
	}

	/**
	 * 功能描述：文件转化为byte[]
	 */
	private static byte[] stream2bytes(InputStream inputStream) {
		byte[] bytes = null;
		if (inputStream != null) {
			try {
				// Copies in 4096-byte chunks, writing only the n bytes each read returned; a
				// 10000-byte stream is written as 4096, 4096 and then 1808 bytes.
				ByteArrayOutputStream output = new ByteArrayOutputStream(4096);
				byte[] buffer = new byte[4096];
				int n = 0;
				while (-1 != (n = inputStream.read(buffer))) {
					output.write(buffer, 0, n);
				}
				bytes = output.toByteArray();
				output.close();
			} catch (IOException e) {
				LOGGER.error("helper:get bytes from file process error!");
			}
		} else {
			try {
				throw new Exception("the inputStream is null");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bytes;
	}

	/**
	 * The file bytes go in the "file" part under fileName. The "type" part holds
	 * fileType.toString(), and three fixed flags are sent as UTF-8 text parts.
	 */
	private static void setReqEntity(HttpPost httpPost, byte[] fileBytes, String fileName, Enum fileType) {
		MultipartEntity multipartRequestEntity = new MultipartEntity();
		LOGGER.info("file name {}", fileName);
		ByteArrayBody fileBody = new ByteArrayBody(fileBytes, fileName);
		multipartRequestEntity.addPart("file", fileBody);
		try {
			multipartRequestEntity.addPart("type", new StringBody(fileType.toString(), UTF_8));
			multipartRequestEntity.addPart("need_callback", new StringBody("false", UTF_8));
			multipartRequestEntity.addPart("need_login", new StringBody("false", UTF_8));
			multipartRequestEntity.addPart("needToRotate", new StringBody("0", UTF_8));
		} catch (Exception e) {
			// A failure here, such as a NullPointerException from a null fileType, is only logged.
			// The entity is still attached, so the request may carry fewer parts than usual.
			LOGGER.error("error occurs:", e);
		}
		httpPost.setEntity(multipartRequestEntity);
	}
}
