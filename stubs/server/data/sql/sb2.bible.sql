-- Stand-in download "sb2.bible" (SB2): a Bible file with the tables the Bible screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE biblebooks (bookid INTEGER, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Genesis'), (43, 'John');
CREATE TABLE Bible (Book INTEGER, Chapter INTEGER, Verse INTEGER, Scripture TEXT, ColorCode TEXT, PrimIdc INTEGER PRIMARY KEY);
INSERT INTO Bible (Book, Chapter, Verse, Scripture) VALUES
 (1, 1, 1, 'Sample text of Genesis 1:1 (SB2).'), (1, 1, 2, 'Sample text of Genesis 1:2 (SB2).'),
 (1, 2, 1, 'Sample text of Genesis 2:1 (SB2).'), (1, 2, 2, 'Sample text of Genesis 2:2 (SB2).'),
 (43, 1, 1, 'Sample text of John 1:1 (SB2).'), (43, 1, 2, 'Sample text of John 1:2 (SB2).'),
 (43, 2, 1, 'Sample text of John 2:1 (SB2).'), (43, 2, 2, 'Sample text of John 2:2 (SB2).');
