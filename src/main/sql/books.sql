-- The table DbTest fills: title, author, isbn, date, in the order it inserts them
CREATE TABLE BOOKS (title VARCHAR(100), author VARCHAR(100), isbn NUMERIC(10), published DATE);
