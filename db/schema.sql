-- The gallery's database. Running it again keeps every row.
CREATE DATABASE IF NOT EXISTS obrazarna CHARACTER SET utf8mb4;
USE obrazarna;

CREATE TABLE IF NOT EXISTS `rank` (
  id INT NOT NULL PRIMARY KEY,
  `rank` INT NOT NULL
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS style (
  id INT NOT NULL PRIMARY KEY
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS client (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  user_name VARCHAR(100) NOT NULL,
  user_name_rewrite VARCHAR(100) NOT NULL,
  pwd VARCHAR(32) NOT NULL,
  mail VARCHAR(255),
  first_name VARCHAR(100),
  surname VARCHAR(100),
  icq VARCHAR(20),
  jabber VARCHAR(255),
  about TEXT,
  signature VARCHAR(255),
  avatar_path VARCHAR(255),
  reputation_pool INT NOT NULL DEFAULT 10,
  created DATETIME NOT NULL,
  last_action DATETIME,
  last_entry DATETIME,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  rank_con INT NOT NULL,
  style_con INT NOT NULL,
  INDEX (user_name_rewrite),
  FOREIGN KEY (rank_con) REFERENCES `rank` (id),
  FOREIGN KEY (style_con) REFERENCES style (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS link (
  link INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(100) NOT NULL,
  name_rewrite VARCHAR(100) NOT NULL,
  level INT NOT NULL,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  parent_con INT,
  FOREIGN KEY (parent_con) REFERENCES link (link)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS art (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  name VARCHAR(255) NOT NULL,
  name_rewrite VARCHAR(255) NOT NULL,
  file_path VARCHAR(255) NOT NULL,
  description TEXT,
  width INT NOT NULL,
  height INT NOT NULL,
  is_top TINYINT(1) NOT NULL DEFAULT 0,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  created DATETIME NOT NULL,
  approved_time DATETIME,
  approved_by_con INT,
  client_con INT NOT NULL,
  INDEX (name_rewrite),
  FOREIGN KEY (approved_by_con) REFERENCES client (id),
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS art_link (
  art_con INT NOT NULL,
  link_con INT NOT NULL,
  PRIMARY KEY (art_con, link_con),
  FOREIGN KEY (art_con) REFERENCES art (id),
  FOREIGN KEY (link_con) REFERENCES link (link)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS rating (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  value SMALLINT NOT NULL,
  art_con INT NOT NULL,
  client_con INT NOT NULL,
  FOREIGN KEY (art_con) REFERENCES art (id),
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS comment (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  body TEXT,
  created DATETIME NOT NULL,
  edited DATETIME,
  is_summary TINYINT(1) NOT NULL DEFAULT 0,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  art_con INT NOT NULL,
  client_con INT NOT NULL,
  parent_con INT,
  FOREIGN KEY (art_con) REFERENCES art (id),
  FOREIGN KEY (client_con) REFERENCES client (id),
  FOREIGN KEY (parent_con) REFERENCES comment (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS reputation (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  value TINYINT(1) NOT NULL,
  comment_con INT NOT NULL,
  client_con INT NOT NULL,
  FOREIGN KEY (comment_con) REFERENCES comment (id),
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS last_entry (
  client_con INT NOT NULL,
  art_con INT NOT NULL,
  created DATETIME NOT NULL,
  PRIMARY KEY (client_con, art_con),
  FOREIGN KEY (client_con) REFERENCES client (id),
  FOREIGN KEY (art_con) REFERENCES art (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS editorial (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  headline VARCHAR(255) NOT NULL,
  body TEXT,
  img VARCHAR(255),
  created DATETIME NOT NULL,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  client_con INT,
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS actuality (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  headline VARCHAR(255) NOT NULL,
  body TEXT,
  img VARCHAR(255),
  created DATETIME NOT NULL,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  client_con INT,
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS ban (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  reason TEXT,
  created DATETIME NOT NULL,
  client_con INT NOT NULL,
  FOREIGN KEY (client_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS friend (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  offer_from_con INT NOT NULL,
  offer_to_con INT NOT NULL,
  is_accepted TINYINT(1) NOT NULL DEFAULT 0,
  created DATETIME NOT NULL,
  comment VARCHAR(255),
  FOREIGN KEY (offer_from_con) REFERENCES client (id),
  FOREIGN KEY (offer_to_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

CREATE TABLE IF NOT EXISTS post (
  id INT NOT NULL AUTO_INCREMENT PRIMARY KEY,
  subject VARCHAR(255),
  body TEXT,
  created DATETIME NOT NULL,
  is_read TINYINT(1) NOT NULL DEFAULT 0,
  is_deleted TINYINT(1) NOT NULL DEFAULT 0,
  sender_con INT NOT NULL,
  recipient_con INT NOT NULL,
  owner_con INT NOT NULL,
  FOREIGN KEY (sender_con) REFERENCES client (id),
  FOREIGN KEY (recipient_con) REFERENCES client (id),
  FOREIGN KEY (owner_con) REFERENCES client (id)
) ENGINE=InnoDB DEFAULT CHARSET=utf8mb4;

-- Rows the code asks for by id: new Rank(1) is a plain member, new Style(1), new Link(1) the root section.
INSERT IGNORE INTO `rank` (id, `rank`) VALUES (1, 3), (2, 2), (3, 1);
INSERT IGNORE INTO style (id) VALUES (1);
INSERT IGNORE INTO link (link, name, name_rewrite, level, is_deleted, parent_con) VALUES (1, 'Galerie', 'galerie', 0, 0, NULL);
