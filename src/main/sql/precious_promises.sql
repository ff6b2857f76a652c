-- Bundled Precious Promises book (asset precious_promises_eng.db): placeholder promises. Remake:
-- sqlite3 src/main/assets/precious_promises_eng.db < src/main/sql/precious_promises.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE journal (id INTEGER PRIMARY KEY, _id TEXT, title TEXT, date TEXT, tags TEXT, content TEXT);
INSERT INTO journal (_id, title, date, tags, content) VALUES
('1', 'Promise 1', '', '', '<p>Placeholder text of promise 1. See <a href="http://website.example/bible/john/3/16">John 3:16</a>.</p>'),
('2', 'Promise 2', '', '', '<p>Placeholder text of promise 2. See <a href="http://website.example/bible/john/1/1">John 1:1</a>.</p>'),
('3', 'Promise 3', '', '', '<p>Placeholder text of promise 3. See <a href="http://website.example/bible/genesis/1/1">Genesis 1:1</a>.</p>');
