package com.lantavia.scanner;

/**
 * This class holds the path and the package name of the files/applications
 * submitted for scanning
 *
 **/
public class UploadData {

	/**
	 * Stored as an int rather than a boolean: 1 marks a file and 0 an application.
	 */
	private int isFile; // 1 for files, 0 for applications
	private String pkgname; // the full path for files and the package name for
							// apps

	public UploadData(String pkgname, int isFile) {
		this.isFile = isFile;
		this.pkgname = pkgname;
	}

	public int getIsFile() {
		return isFile;
	}

	public void setIsFile(int isFile) {
		this.isFile = isFile;
	}

	public String getPkgname() {
		return pkgname;
	}

	public void setPkgname(String pkgname) {
		this.pkgname = pkgname;
	}

	@Override
	public String toString() {
		return "UploadData [isFile=" + isFile + ", pkgname=" + pkgname + "]";
	}

}
