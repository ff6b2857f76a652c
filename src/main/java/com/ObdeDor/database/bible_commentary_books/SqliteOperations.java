/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.ObdeDor.database.bible_commentary_books;

public class SqliteOperations {
}
