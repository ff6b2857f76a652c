-- Stand-in download "ste.book" (STE): a book file with the journal table the books screens query, placeholder text.
PRAGMA page_size = 512;
CREATE TABLE journal (title TEXT, content TEXT);
INSERT INTO journal VALUES
 ('Studiul 1', '<h3>Studiul 1</h3><p>Sample chapter text (STE), see <a href="b43.1.1">John 1:1</a>.</p>'),
 ('Studiul 2', '<h3>Studiul 2</h3><p>Sample chapter text (STE).</p>');
