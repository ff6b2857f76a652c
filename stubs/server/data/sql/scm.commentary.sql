-- Stand-in download "scm.commentary" (SCM): a commentary file with the tables the commentary screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE biblebooks (bookid INTEGER, bookname TEXT);
INSERT INTO biblebooks VALUES (1, 'Genesis'), (43, 'John');
CREATE TABLE commentary (id INTEGER PRIMARY KEY, book INTEGER, chapter INTEGER, fromverse INTEGER, toverse INTEGER, data TEXT);
INSERT INTO commentary (book, chapter, fromverse, toverse, data) VALUES
 (1, 1, 1, 2, '<p>Sample comment on Genesis 1:1-2 (SCM), see <a href="b43.1.1">John 1:1</a>.</p>'),
 (1, 2, 1, 1, '<p>Sample comment on Genesis 2:1 (SCM).</p>'),
 (43, 1, 1, 2, '<p>Sample comment on John 1:1-2 (SCM), see <a href="b1.1.1">Genesis 1:1</a>.</p>'),
 (43, 2, 1, 1, '<p>Sample comment on John 2:1 (SCM).</p>');
