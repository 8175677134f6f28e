package com.valrovo.reader.engine.database;

/**
 * A row of offline_list_books, the store's catalogue.
 */
public final class OfflineBookRecord {
	/**
	 * Every column is held as a String, numeric ones included (downloadCount, fileSize, price,
	 * year). Nothing here parses or checks them.
	 */
	public String id;
	public String author;
	public String downloadCount;
	public String fileName;
	public String fileSize;
	public String picName;
	public String price;
	public String publish;
	public String publisherId;
	public String subject;
	public String subject1;
	public String subject2;
	public String title;
	public String year;

	/**
	 * The arguments follow the field order, all fourteen as strings.
	 */
	public OfflineBookRecord(String id, String author, String downloadCount, String fileName, String fileSize, String picName, String price,
			String publish, String publisherId, String subject, String subject1, String subject2, String title, String year) {
		this.id = id;
		this.author = author;
		this.downloadCount = downloadCount;
		this.fileName = fileName;
		this.fileSize = fileSize;
		this.picName = picName;
		this.price = price;
		this.publish = publish;
		this.publisherId = publisherId;
		this.subject = subject;
		this.subject1 = subject1;
		this.subject2 = subject2;
		this.title = title;
		this.year = year;
	}
}
