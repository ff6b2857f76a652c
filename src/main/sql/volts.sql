-- Bundled book (asset volts.book): placeholder chapters; content links b<book>.<chapter>.<verse>. Remake:
-- sqlite3 src/main/assets/volts.book < src/main/sql/volts.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE journal (title TEXT, content TEXT);
INSERT INTO journal VALUES
('Chapter 1', '<p>Placeholder text of chapter 1. See <a href="b43.1.1">John 1:1</a>.</p><p>Placeholder paragraph 2.</p><p>Placeholder paragraph 3.</p><p>Placeholder paragraph 4.</p><p>Placeholder paragraph 5.</p><p>Placeholder paragraph 6.</p><p>Placeholder paragraph 7.</p><p>Placeholder paragraph 8.</p><p>Placeholder paragraph 9.</p><p>Placeholder paragraph 10.</p><p>Placeholder paragraph 11.</p><p>Placeholder paragraph 12.</p>'),
('Chapter 2', '<p>Placeholder text of chapter 2. See <a href="b1.1.1">Genesis 1:1</a>.</p>'),
('Chapter 3', '<p>Placeholder text of chapter 3. See <a href="b43.3.16">John 3:16</a>.</p>');
