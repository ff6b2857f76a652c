-- Stand-in download "cex.commentary" (CEX): a commentary file with the tables the commentary screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE biblebooks (bookid INTEGER, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Geneza'), (43, 'Ioan');
CREATE TABLE commentary (id INTEGER PRIMARY KEY, book INTEGER, chapter INTEGER, fromverse INTEGER, toverse INTEGER, data TEXT);
INSERT INTO commentary (book, chapter, fromverse, toverse, data) VALUES
 (1, 1, 1, 2, '<p>Sample comment on Geneza 1:1-2 (CEX), see <a href="b43.1.1">Ioan 1:1</a>.</p>'),
 (1, 2, 1, 1, '<p>Sample comment on Geneza 2:1 (CEX).</p>'),
 (43, 1, 1, 2, '<p>Sample comment on Ioan 1:1-2 (CEX), see <a href="b1.1.1">Geneza 1:1</a>.</p>'),
 (43, 2, 1, 1, '<p>Sample comment on Ioan 2:1 (CEX).</p>');
