/*
 * Server address and request paths for downloading the books, bible and commentary SQLite data;
 * each path is relative, so a full address is BASE_URL followed by it.
 */
package com.ObdeDor.constants;

public class WebLinks {
    public final static String BASE_URL = "https://m.service-host.example/webservices/";
    public final static String BOOKS_SQLITE_DOWNLOAD_METHOD = "cr/bible_comm_books.php?resource=books";
    public final static String BIBLE_SQLITE_DOWNLOAD_METHOD = "cr/bible_comm_books.php?resource=bible";
    public final static String COMMENTARY_SQLITE_DOWNLOAD_METHOD = "cr/bible_comm_books.php?resource=commentary";


}
