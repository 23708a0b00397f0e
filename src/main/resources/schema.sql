-- Schema and stored procedures of MSUSER, loaded at start-up (spring.sql.init, separator $$).
-- Tables are created when absent; procedures are dropped and created again on each start.

CREATE TABLE IF NOT EXISTS users (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(150),
	profile VARCHAR(50),
	lastName VARCHAR(150),
	surName VARCHAR(150),
	userName VARCHAR(150),
	password VARCHAR(150) COLLATE utf8mb4_bin,
	position VARCHAR(100),
	-- I: registered, waiting for its code; A: active
	status VARCHAR(20),
	createId INT,
	addressId INT,
	storeId INT,
	companyId INT,
	updateDate DATETIME,
	createDate DATETIME DEFAULT CURRENT_TIMESTAMP
)$$

CREATE TABLE IF NOT EXISTS user_code (
	id INT AUTO_INCREMENT PRIMARY KEY,
	userId INT,
	code INT,
	createDate DATETIME DEFAULT CURRENT_TIMESTAMP
)$$

CREATE TABLE IF NOT EXISTS user_session (
	keySession VARCHAR(64) PRIMARY KEY,
	userId INT,
	createDate DATETIME DEFAULT CURRENT_TIMESTAMP
)$$

CREATE TABLE IF NOT EXISTS address (
	id INT AUTO_INCREMENT PRIMARY KEY,
	calle VARCHAR(200),
	postalCode VARCHAR(20),
	latitude VARCHAR(50),
	longitude VARCHAR(50),
	phoneNumber VARCHAR(30),
	region VARCHAR(100),
	city VARCHAR(100),
	description VARCHAR(300),
	createDate DATETIME DEFAULT CURRENT_TIMESTAMP
)$$

CREATE TABLE IF NOT EXISTS store (
	id INT AUTO_INCREMENT PRIMARY KEY,
	name VARCHAR(150)
)$$

CREATE TABLE IF NOT EXISTS company (
	id INT AUTO_INCREMENT PRIMARY KEY,
	status VARCHAR(20),
	name VARCHAR(150),
	phoneNumber VARCHAR(30),
	mail VARCHAR(150),
	typeRegistre VARCHAR(50),
	businessName VARCHAR(200),
	companyRegistry VARCHAR(100),
	description VARCHAR(300),
	addressId INT,
	createId INT,
	createDate DATETIME DEFAULT CURRENT_TIMESTAMP
)$$

DROP PROCEDURE IF EXISTS SPVALIDATEUSERNAME$$
CREATE PROCEDURE SPVALIDATEUSERNAME(IN puserName VARCHAR(150), OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF EXISTS (SELECT 1 FROM users WHERE userName = puserName) THEN
		SET pmessage = 'Ya existe una cuenta con ese correo.', pmessageCode = 2;
	ELSE
		SET pmessage = 'El usuario está disponible.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPCREATEUSER$$
CREATE PROCEDURE SPCREATEUSER(OUT puserId INT, IN pname VARCHAR(150), IN pprofile VARCHAR(50), IN plastName VARCHAR(150),
	IN psurName VARCHAR(150), IN puserName VARCHAR(150), IN ppassword VARCHAR(150), IN pposition VARCHAR(100),
	IN pcreateId INT, OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	INSERT INTO users (name, profile, lastName, surName, userName, password, position, status, createId)
	VALUES (pname, pprofile, plastName, psurName, puserName, ppassword, pposition, 'I', NULLIF(pcreateId, 0));
	SET puserId = LAST_INSERT_ID(), pmessage = 'Usuario creado.', pmessageCode = 1;
END$$

DROP PROCEDURE IF EXISTS SPCREATECODE$$
CREATE PROCEDURE SPCREATECODE(IN pmail VARCHAR(150), OUT pcode INT, OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	DECLARE vuserId INT DEFAULT (SELECT id FROM users WHERE userName = pmail LIMIT 1);
	IF vuserId IS NULL THEN
		SET pcode = 0, pmessage = 'No existe una cuenta con ese correo.', pmessageCode = 0;
	ELSE
		SET pcode = FLOOR(100000 + RAND() * 900000);
		INSERT INTO user_code (userId, code) VALUES (vuserId, pcode);
		SET pmessage = 'Código creado.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPACTIVATEUSERBYCODE$$
CREATE PROCEDURE SPACTIVATEUSERBYCODE(IN pmail VARCHAR(150), IN pcode INT, OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	DECLARE vcodeId INT DEFAULT (SELECT c.id FROM user_code c JOIN users u ON u.id = c.userId
		WHERE u.userName = pmail ORDER BY c.id DESC LIMIT 1);
	IF vcodeId IS NULL OR (SELECT code FROM user_code WHERE id = vcodeId) <> pcode THEN
		SET pmessage = 'El código no es correcto.', pmessageCode = 0;
	ELSEIF (SELECT createDate FROM user_code WHERE id = vcodeId) < NOW() - INTERVAL 10 MINUTE THEN
		SET pmessage = 'El código ha expirado.', pmessageCode = -1;
	ELSE
		UPDATE users SET status = 'A', updateDate = NOW() WHERE userName = pmail;
		SET pmessage = 'Cuenta activada.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPLOGINUSER$$
CREATE PROCEDURE SPLOGINUSER(IN puserName VARCHAR(150), IN ppassword VARCHAR(150), OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	DECLARE vuserId INT DEFAULT (SELECT id FROM users WHERE userName = puserName AND password = ppassword LIMIT 1);
	DECLARE vkey VARCHAR(64) DEFAULT UUID();
	IF vuserId IS NULL THEN
		SET pmessage = 'Correo o contraseña incorrectos.', pmessageCode = 0;
	ELSEIF (SELECT status FROM users WHERE id = vuserId) <> 'A' THEN
		SET pmessage = 'La cuenta no está activada.', pmessageCode = 0;
	ELSE
		INSERT INTO user_session (keySession, userId) VALUES (vkey, vuserId);
		SELECT vkey AS keySession, id, name, lastName, surName, status, companyId, addressId, storeId
		FROM users WHERE id = vuserId;
		SET pmessage = 'Sesión iniciada.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPGETUSERBYMAIL$$
CREATE PROCEDURE SPGETUSERBYMAIL(IN pmail VARCHAR(150))
BEGIN
	SELECT u.id, u.name, u.profile, u.lastName, u.surName, u.userName, u.position, u.status, u.updateDate, u.createDate,
		a.id AS addressId, a.calle AS addressCalle, a.postalCode AS addressPostalCode, a.latitude AS addressLatitude,
		a.longitude AS addressLongitude, a.phoneNumber AS addressPhoneNumber, a.region AS addressRegion,
		a.city AS addressCity, a.description AS addressDescription, a.createDate AS addressCreateDate,
		s.id AS storeId, s.name AS storeName,
		u.createId, cu.name AS createName, cu.status AS userStatus, cu.profile AS userProfile,
		c.id AS companyId, c.status AS companyStatus, c.name AS companyName, c.phoneNumber AS companyPhoneNumber,
		c.mail AS companyMail, c.businessName AS companyBusinessName
	FROM users u
	LEFT JOIN address a ON a.id = u.addressId
	LEFT JOIN store s ON s.id = u.storeId
	LEFT JOIN users cu ON cu.id = u.createId
	LEFT JOIN company c ON c.id = u.companyId
	WHERE u.userName = pmail;
END$$

DROP PROCEDURE IF EXISTS SPGETUSERLIST$$
CREATE PROCEDURE SPGETUSERLIST()
BEGIN
	SELECT id, name, profile, lastName, surName, userName, position, status, updateDate, createDate FROM users;
END$$

DROP PROCEDURE IF EXISTS SPUPDATEUSER$$
CREATE PROCEDURE SPUPDATEUSER(IN psesionId VARCHAR(64), IN puserId INT, IN pname VARCHAR(150), IN pprofile VARCHAR(50),
	IN plastName VARCHAR(150), IN psurName VARCHAR(150), IN pposition VARCHAR(100), IN pstatus VARCHAR(20),
	OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM user_session WHERE keySession = psesionId) THEN
		SET pmessage = 'La sesión no es válida.', pmessageCode = 0;
	ELSEIF NOT EXISTS (SELECT 1 FROM users WHERE id = puserId) THEN
		SET pmessage = 'El usuario no existe.', pmessageCode = 0;
	ELSE
		UPDATE users SET name = pname, profile = pprofile, lastName = plastName, surName = psurName,
			position = pposition, status = pstatus, updateDate = NOW()
		WHERE id = puserId;
		SET pmessage = 'Usuario actualizado.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPDELETEUSER$$
CREATE PROCEDURE SPDELETEUSER(IN puserId INT, OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM users WHERE id = puserId) THEN
		SET pmessage = 'El usuario no existe.', pmessageCode = 0;
	ELSE
		DELETE FROM user_session WHERE userId = puserId;
		DELETE FROM user_code WHERE userId = puserId;
		DELETE FROM users WHERE id = puserId;
		SET pmessage = 'Usuario eliminado.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPUPDATEPASSWORD$$
CREATE PROCEDURE SPUPDATEPASSWORD(IN pmail VARCHAR(150), IN ppassword VARCHAR(150), OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM users WHERE userName = pmail) THEN
		SET pmessage = 'No existe una cuenta con ese correo.', pmessageCode = 0;
	ELSE
		UPDATE users SET password = ppassword, updateDate = NOW() WHERE userName = pmail;
		SET pmessage = 'Contraseña actualizada.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPCREATEADDRESS$$
CREATE PROCEDURE SPCREATEADDRESS(OUT paddressId INT, IN pmail VARCHAR(150), IN psesionid VARCHAR(64), IN pcalle VARCHAR(200),
	IN ppostalCode VARCHAR(20), IN platitude VARCHAR(50), IN plongitude VARCHAR(50), IN pphoneNumber VARCHAR(30),
	IN pregion VARCHAR(100), IN pcity VARCHAR(100), IN pdescription VARCHAR(300))
BEGIN
	SET paddressId = 0;
	IF EXISTS (SELECT 1 FROM user_session WHERE keySession = psesionid)
		AND EXISTS (SELECT 1 FROM users WHERE userName = pmail) THEN
		INSERT INTO address (calle, postalCode, latitude, longitude, phoneNumber, region, city, description)
		VALUES (pcalle, ppostalCode, platitude, plongitude, pphoneNumber, pregion, pcity, pdescription);
		SET paddressId = LAST_INSERT_ID();
		UPDATE users SET addressId = paddressId, updateDate = NOW() WHERE userName = pmail;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPUPDATEADDRESS$$
CREATE PROCEDURE SPUPDATEADDRESS(IN psesionId VARCHAR(64), IN paddressId INT, IN pcalle VARCHAR(200), IN ppostalCode VARCHAR(20),
	IN platutude VARCHAR(50), IN plongitude VARCHAR(50), IN pphoneNumber VARCHAR(30), IN pregion VARCHAR(100),
	IN pcity VARCHAR(100), IN pdescription VARCHAR(300), OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM user_session WHERE keySession = psesionId) THEN
		SET pmessage = 'La sesión no es válida.', pmessageCode = 0;
	ELSEIF NOT EXISTS (SELECT 1 FROM address WHERE id = paddressId) THEN
		SET pmessage = 'La dirección no existe.', pmessageCode = 0;
	ELSE
		UPDATE address SET calle = pcalle, postalCode = ppostalCode, latitude = platutude, longitude = plongitude,
			phoneNumber = pphoneNumber, region = pregion, city = pcity, description = pdescription
		WHERE id = paddressId;
		SET pmessage = 'Dirección actualizada.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPCREATECOMPANY$$
CREATE PROCEDURE SPCREATECOMPANY(OUT pid INT, IN pname VARCHAR(150), IN pphoneNumber VARCHAR(30), IN pmail VARCHAR(150),
	IN ptypeRegistre VARCHAR(50), IN pbusinessName VARCHAR(200), IN pcompanyRegistry VARCHAR(100), IN pdescription VARCHAR(300),
	IN paddressCalle VARCHAR(200), IN paddressPostalCode VARCHAR(20), IN platitude VARCHAR(50), IN plongitude VARCHAR(50),
	IN paddressPhoneNumber VARCHAR(30), IN pregion VARCHAR(100), IN pcity VARCHAR(100), IN paddressDescription VARCHAR(300),
	IN psesionId VARCHAR(64))
BEGIN
	DECLARE vuserId INT DEFAULT (SELECT userId FROM user_session WHERE keySession = psesionId);
	SET pid = 0;
	IF vuserId IS NOT NULL THEN
		INSERT INTO address (calle, postalCode, latitude, longitude, phoneNumber, region, city, description)
		VALUES (paddressCalle, paddressPostalCode, platitude, plongitude, paddressPhoneNumber, pregion, pcity, paddressDescription);
		INSERT INTO company (status, name, phoneNumber, mail, typeRegistre, businessName, companyRegistry, description, addressId, createId)
		VALUES ('A', pname, pphoneNumber, pmail, ptypeRegistre, pbusinessName, pcompanyRegistry, pdescription, LAST_INSERT_ID(), vuserId);
		SET pid = LAST_INSERT_ID();
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPGETCOMPANYLIST$$
CREATE PROCEDURE SPGETCOMPANYLIST(IN psesionId VARCHAR(64), IN pmail VARCHAR(150))
BEGIN
	SELECT c.id, c.status, c.name, c.phoneNumber, c.mail, c.typeRegistre, c.businessName, c.companyRegistry, c.description,
		c.createDate, a.id AS addressId, a.calle AS addressCalle, a.postalCode AS addressPostalCode,
		a.latitude AS addressLatitude, a.longitude AS addressLongitude, a.phoneNumber AS addressPhoneNumber,
		a.region AS addressRegion, a.city AS addressCity, a.description AS addressDescription
	FROM company c
	JOIN users u ON u.id = c.createId
	JOIN user_session s ON s.userId = u.id
	LEFT JOIN address a ON a.id = c.addressId
	WHERE s.keySession = psesionId AND u.userName = pmail;
END$$

DROP PROCEDURE IF EXISTS SPASSIGNCOMPANY$$
CREATE PROCEDURE SPASSIGNCOMPANY(IN psesionid VARCHAR(64), IN pmail VARCHAR(150), IN pcompanyid INT,
	OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM user_session WHERE keySession = psesionid) THEN
		SET pmessage = 'La sesión no es válida.', pmessageCode = 0;
	ELSEIF NOT EXISTS (SELECT 1 FROM users WHERE userName = pmail) THEN
		SET pmessage = 'No existe una cuenta con ese correo.', pmessageCode = 0;
	ELSEIF NOT EXISTS (SELECT 1 FROM company WHERE id = pcompanyid) THEN
		SET pmessage = 'La compañía no existe.', pmessageCode = 0;
	ELSE
		UPDATE users SET companyId = pcompanyid, updateDate = NOW() WHERE userName = pmail;
		SET pmessage = 'Compañía asignada.', pmessageCode = 1;
	END IF;
END$$

DROP PROCEDURE IF EXISTS SPUPDATECOMPANY$$
CREATE PROCEDURE SPUPDATECOMPANY(IN psesionId VARCHAR(64), IN pcompanyId INT, IN pstatus VARCHAR(20), IN pname VARCHAR(150),
	IN pphoneNumber VARCHAR(30), IN pmail VARCHAR(150), IN ptypeRegistre VARCHAR(50), IN pbusinessName VARCHAR(200),
	IN pcompanyRegistry VARCHAR(100), IN pdescription VARCHAR(300), OUT pmessage VARCHAR(200), OUT pmessageCode INT)
BEGIN
	IF NOT EXISTS (SELECT 1 FROM user_session WHERE keySession = psesionId) THEN
		SET pmessage = 'La sesión no es válida.', pmessageCode = 0;
	ELSEIF NOT EXISTS (SELECT 1 FROM company WHERE id = pcompanyId) THEN
		SET pmessage = 'La compañía no existe.', pmessageCode = 0;
	ELSE
		UPDATE company SET status = pstatus, name = pname, phoneNumber = pphoneNumber, mail = pmail, typeRegistre = ptypeRegistre,
			businessName = pbusinessName, companyRegistry = pcompanyRegistry, description = pdescription
		WHERE id = pcompanyId;
		SET pmessage = 'Compañía actualizada.', pmessageCode = 1;
	END IF;
END$$
