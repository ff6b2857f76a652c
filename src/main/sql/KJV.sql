-- Bundled Bible (asset KJV.bible): a few public-domain KJV verses. Remake:
-- sqlite3 src/main/assets/KJV.bible < src/main/sql/KJV.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE biblebooks (bookid INTEGER PRIMARY KEY, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Genesis'), (43, 'John');
CREATE TABLE Bible (Book INTEGER, Chapter INTEGER, Verse INTEGER, Scripture TEXT, ColorCode TEXT, PrimIdc INTEGER PRIMARY KEY);
INSERT INTO Bible (Book, Chapter, Verse, Scripture) VALUES
(1, 1, 1, 'In the beginning God created the heaven and the earth.'),
(1, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.'),
(1, 1, 3, 'And God said, Let there be light: and there was light.'),
(1, 2, 1, 'Thus the heavens and the earth were finished, and all the host of them.'),
(1, 2, 2, 'And on the seventh day God ended his work which he had made; and he rested on the seventh day from all his work which he had made.'),
(43, 1, 1, 'In the beginning was the Word, and the Word was with God, and the Word was God.'),
(43, 1, 2, 'The same was in the beginning with God.'),
(43, 1, 3, 'All things were made by him; and without him was not any thing made that was made.'),
(43, 2, 1, 'And the third day there was a marriage in Cana of Galilee; and the mother of Jesus was there:'),
(43, 2, 2, 'And both Jesus was called, and his disciples, to the marriage.'),
(43, 3, 16, 'For God so loved the world, that he gave his only begotten Son, that whosoever believeth in him should not perish, but have everlasting life.');
