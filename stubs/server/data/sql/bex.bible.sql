-- Stand-in download "bex.bible" (BEX): a Bible file with the tables the Bible screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE biblebooks (bookid INTEGER, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Geneza'), (43, 'Ioan');
CREATE TABLE Bible (Book INTEGER, Chapter INTEGER, Verse INTEGER, Scripture TEXT, ColorCode TEXT, PrimIdc INTEGER PRIMARY KEY);
INSERT INTO Bible (Book, Chapter, Verse, Scripture) VALUES
 (1, 1, 1, 'Sample text of Geneza 1:1 (BEX).'), (1, 1, 2, 'Sample text of Geneza 1:2 (BEX).'),
 (1, 2, 1, 'Sample text of Geneza 2:1 (BEX).'), (1, 2, 2, 'Sample text of Geneza 2:2 (BEX).'),
 (43, 1, 1, 'Sample text of Ioan 1:1 (BEX).'), (43, 1, 2, 'Sample text of Ioan 1:2 (BEX).'),
 (43, 2, 1, 'Sample text of Ioan 2:1 (BEX).'), (43, 2, 2, 'Sample text of Ioan 2:2 (BEX).');
