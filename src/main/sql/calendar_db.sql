-- Source of R.raw.calendar_db: the build turns it into an SQLite file with sqlite3.
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE festival (
    _id INTEGER PRIMARY KEY,
    display_weight INTEGER,
    data_key TEXT,
    note TEXT,
    year INTEGER,
    month INTEGER,
    day INTEGER,
    week_of_month INTEGER DEFAULT -1,
    day_of_week INTEGER DEFAULT -1,
    all_day INTEGER,
    repeat_type INTEGER,
    recess INTEGER
);
-- repeat_type 4: every year; 0: the one dated day. recess 1: day off; 2: working day.
INSERT INTO festival VALUES (1, 3, 'new_year', 'New Year''s Day', 0, 1, 1, -1, -1, 1, 4, 0);
INSERT INTO festival VALUES (2, 3, 'valentines_day', 'Valentine''s Day', 0, 2, 14, -1, -1, 1, 4, 0);
-- Second Sunday (day_of_week 1) of May.
INSERT INTO festival VALUES (3, 3, 'mothers_day', 'Mother''s Day', 0, 5, 0, 2, 1, 1, 4, 0);
INSERT INTO festival VALUES (4, 3, 'christmas', 'Christmas Day', 0, 12, 25, -1, -1, 1, 4, 0);
INSERT INTO festival VALUES (5, 3, 'spring_festival_holiday', 'Spring Festival holiday', 2026, 2, 18, -1, -1, 1, 0, 1);
INSERT INTO festival VALUES (6, 3, 'spring_festival_holiday', 'Spring Festival holiday', 2026, 2, 19, -1, -1, 1, 0, 1);
INSERT INTO festival VALUES (7, 3, 'spring_festival_holiday', 'Spring Festival holiday', 2026, 2, 20, -1, -1, 1, 0, 1);
INSERT INTO festival VALUES (8, 3, 'working_day', 'Working day', 2026, 2, 14, -1, -1, 1, 0, 2);
PRAGMA user_version = 20;
