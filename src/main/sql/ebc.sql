-- Bundled commentary (asset ebc.commentary): placeholder comments; data links b<book>.<chapter>.<verse>. Remake:
-- sqlite3 src/main/assets/ebc.commentary < src/main/sql/ebc.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE biblebooks (bookid INTEGER PRIMARY KEY, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Genesis'), (43, 'John');
CREATE TABLE commentary (id INTEGER PRIMARY KEY, book INTEGER, chapter INTEGER, fromverse INTEGER, toverse INTEGER, data TEXT);
INSERT INTO commentary (book, chapter, fromverse, toverse, data) VALUES
(1, 1, 1, 1, 'Placeholder comment on Genesis 1:1. See <a href="b43.1.1">John 1:1</a>.'),
(1, 1, 2, 3, 'Placeholder comment on Genesis 1:2-3.'),
(43, 1, 1, 1, 'Placeholder comment on John 1:1. See <a href="b1.1.1">Genesis 1:1</a>.'),
(43, 1, 2, 3, 'Placeholder comment on John <a href="2">1:2-3</a>. See <a href="b1.1.1-1.1.3">Genesis 1:1-3</a>.'),
(43, 2, 1, 2, 'Placeholder comment on John 2:1-2.'),
(43, 3, 16, 16, 'Placeholder comment on John 3:16.');
