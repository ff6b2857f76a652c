-- Stand-in download "sst.book" (SST): a book file with the journal table the books screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE journal (title TEXT, content TEXT);
INSERT INTO journal VALUES
 ('Study 1', '<h3>Study 1</h3><p>Sample chapter text (SST), see <a href="b43.1.1">John 1:1</a>.</p>'),
 ('Study 2', '<h3>Study 2</h3><p>Sample chapter text (SST).</p>');
